/*
 * Persists the chosen ThemeMode in preferences under "key_theme", stored as its enum name.
 * getCurrentTheme falls back to NORMAL when nothing is stored. A stored string that matches no
 * constant makes valueOf throw IllegalArgumentException.
 */
package com.welrozo.framework.android.ui.colorUi.themeutil;

import com.welrozo.framework.android.util.PrefsUtil;

public class ThemeManager {

    /**
     * 获取当前主题
     *
     * @return {@link ThemeMode}
     */
    public static ThemeMode getCurrentTheme() {

        return ThemeMode.valueOf(PrefsUtil.getString(
                "key_theme", ThemeMode.NORMAL.name()));
    }

    /**
     * 设置当前主题
     */
    public static void setCurrentTheme(ThemeMode themeMode) {

        PrefsUtil.putString("key_theme",
                themeMode.name());
    }
}
