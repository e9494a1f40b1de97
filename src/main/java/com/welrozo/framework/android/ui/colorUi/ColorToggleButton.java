package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

/**
 * ToggleButton whose background and text color follow the theme given to setTheme.
 * Only attributes written as theme references ("?") in the layout XML are re-read; -1 marks
 * the others.
 */
public class ColorToggleButton extends ToggleButton implements ColorThemeable {

    private int backgroundAttr = -1;
    private int textColorAttr = -1;

    public ColorToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        textColorAttr = ThemeAttrs.textColorAttr(attrs);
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
        if (textColorAttr != -1) {
            ThemeAttrs.applyTextColor(this, theme, textColorAttr);
        }
    }
}
