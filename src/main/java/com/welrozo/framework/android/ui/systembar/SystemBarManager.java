package com.welrozo.framework.android.ui.systembar;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 状态栏、导航栏着色（SystemBarTint库），加上同时显示或隐藏两者的着色
 */
public class SystemBarManager extends SystemBarTintManager {

    public SystemBarManager(Activity activity) {
        super(activity);
    }

    /**
     * Shows or hides the status-bar and navigation-bar tints together, e.g. around full screen.
     */
    public void setSystemBarVisible(boolean visible) {
        setStatusBarTintEnabled(visible);
        setNavigationBarTintEnabled(visible);
    }
}
