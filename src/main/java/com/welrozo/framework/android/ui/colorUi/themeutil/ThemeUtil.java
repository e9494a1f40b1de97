package com.welrozo.framework.android.ui.colorUi.themeutil;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;

/**
 * 把主题重新应用到一棵视图树上（夜间模式切换时使用）
 */
public class ThemeUtil {

    /**
     * Calls setTheme on view and on every ColorThemeable below it.
     */
    public static void applyTheme(View view, Resources.Theme theme) {
        if (view instanceof ColorThemeable) {
            ((ColorThemeable) view).setTheme(theme);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
    }

    public static void refreshTheme(View root, Resources.Theme theme) {
        applyTheme(root, theme);
    }

    /**
     * The drawable resource id that the context's theme gives attr, or 0 when the theme lacks it.
     */
    public static int getThemeDrawable(Context context, int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resId;
    }
}
