package com.welrozo.framework.android.ui.cache;

import java.io.Serializable;

/**
 * 页面数据缓存：在页面之间随PageExchangeModel传递，也随页面状态保存
 */
public class ViewCache implements Serializable {

    /**
     * 清理缓存的数据，子类按需重写
     */
    public void clear() {
    }
}
