/*
 * A TextView that keeps the theme attribute ids behind android:background and android:textColor
 * and reapplies them for every theme passed to setTheme. The XML constructors read the ids once
 * through ThemeAttrs, with -1 marking an attribute that was absent or written as a literal value.
 * setTheme logs the view id under the tag "COLOR" and then resolves each attribute that was set.
 */
package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

public class ThemedTextView extends TextView implements ColorThemeable {

    private int backgroundAttr = -1;
    private int spareAttr = -1;
    private int textColorAttr = -1;

    /**
     * Instances built in code have no attribute ids, so setTheme only logs.
     */
    public ThemedTextView(Context context) {
        super(context);
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        textColorAttr = ThemeAttrs.textColorAttr(attrs);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        textColorAttr = ThemeAttrs.textColorAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        Log.d("COLOR", "id = " + getId());
        if (backgroundAttr != -1) {
            ThemeAttrs.applyBackground(this, theme, backgroundAttr);
        }
        if (textColorAttr != -1) {
            ThemeAttrs.applyTextColor(this, theme, textColorAttr);
        }
    }
}
