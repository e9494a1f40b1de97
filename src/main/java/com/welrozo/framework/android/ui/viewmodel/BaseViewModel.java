/*
 * Serializable base of view data; each subclass must implement clear().
 */
package com.welrozo.framework.android.ui.viewmodel;

import java.io.Serializable;

/**
 * 视图数据模型基类，随所在的ViewCache一起序列化
 */
public abstract class BaseViewModel implements Serializable {

    public abstract void clear();
}
