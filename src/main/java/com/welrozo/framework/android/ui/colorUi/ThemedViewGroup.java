/*
 * Abstract ViewGroup base whose only themed property is its background. The XML constructors
 * record the theme attribute behind android:background, and setTheme resolves it again against the
 * theme it is given. Subclasses must still provide the layout logic, because ViewGroup's onLayout
 * is abstract.
 */
package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

public abstract class ThemedViewGroup extends ViewGroup implements ColorThemeable {

    private int backgroundAttr = -1;

    /**
     * With no AttributeSet the id stays -1, and setTheme leaves the background untouched.
     */
    public ThemedViewGroup(Context context) {
        super(context);
    }

    public ThemedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
    }

    public ThemedViewGroup(Context context, AttributeSet attrs, int defStyle) {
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
