package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

/**
 * ViewPager whose background follows the theme given to setTheme.
 * Only attributes written as theme references ("?") in the layout XML are re-read; -1 marks
 * the others.
 */
public class ColorViewPager extends ViewPager implements ColorThemeable {

    private int backgroundAttr = -1;

    public ColorViewPager(Context context) {
        super(context);
    }

    public ColorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (backgroundAttr != -1) {
            ThemeAttrs.applyBackground(this, theme, backgroundAttr);
        }
    }
}
