/*
 * A CheckBox whose background and button drawable follow the active theme. When it is inflated
 * from XML, the constructors use ThemeAttrs to record which theme attribute each of
 * android:background and android:button points to, with -1 meaning no "?attr" reference was used.
 * Each setTheme call passes the recorded ids back to ThemeAttrs, which resolves them against the
 * given theme and applies the drawables.
 */
package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

public class ThemedCheckBox extends CheckBox implements ColorThemeable {

    /**
     * Theme attribute id taken from android:background, or -1 when that attribute is absent or is
     * not a theme reference.
     */
    private int backgroundAttr = -1;
    private int buttonAttr = -1;

    /**
     * Built without an AttributeSet, so both ids stay -1 and setTheme changes nothing.
     */
    public ThemedCheckBox(Context context) {
        super(context);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        buttonAttr = ThemeAttrs.buttonAttr(attrs);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        buttonAttr = ThemeAttrs.buttonAttr(attrs);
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
        if (buttonAttr != -1) {
            ThemeAttrs.applyButtonDrawable(this, theme, buttonAttr);
        }
    }
}
