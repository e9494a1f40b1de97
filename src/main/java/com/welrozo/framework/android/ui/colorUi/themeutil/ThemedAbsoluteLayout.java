/*
 * An AbsoluteLayout whose background follows the active theme. When it is inflated from XML, it
 * records the theme attribute behind android:background through ThemeAttrs. Each setTheme call
 * resolves that attribute against the new theme and sets the resulting drawable.
 */
package com.welrozo.framework.android.ui.colorUi.themeutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;

public class ThemedAbsoluteLayout extends AbsoluteLayout implements ColorThemeable {

    private int backgroundAttr = -1;

    /**
     * No AttributeSet is given, so the id stays -1 and setTheme does nothing.
     */
    public ThemedAbsoluteLayout(Context context) {
        super(context);
    }

    public ThemedAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
    }

    public ThemedAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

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
