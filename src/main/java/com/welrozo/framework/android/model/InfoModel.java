package com.welrozo.framework.android.model;

/**
 * Information a DataProvider gives about an id.
 */
public interface InfoModel {
}
