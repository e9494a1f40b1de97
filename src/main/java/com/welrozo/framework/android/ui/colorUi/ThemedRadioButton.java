/*
 * A RadioButton whose background and text appearance follow the theme. The "?attr" references that
 * the layout gives for android:background and android:textAppearance are captured at inflation.
 * They are resolved again each time setTheme receives a theme, and ThemeAttrs does both the lookup
 * and the applying.
 */
package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

public class ThemedRadioButton extends RadioButton implements ColorThemeable {

    private int backgroundAttr = -1;
    /**
     * Theme attribute that points at a text appearance style. setTheme applies the style it
     * resolves to, which can change color, size and typeface at once.
     */
    private int textAppearanceAttr = -1;

    /**
     * There is no AttributeSet, so both ids keep the value -1 and fail the > 0 checks in setTheme.
     */
    public ThemedRadioButton(Context context) {
        super(context);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        textAppearanceAttr = ThemeAttrs.textAppearanceAttr(attrs);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        textAppearanceAttr = ThemeAttrs.textAppearanceAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Each call runs only when the matching attribute was set in the layout.
        if (backgroundAttr > 0) {
            ThemeAttrs.applyBackground(this, theme, backgroundAttr);
        }
        if (textAppearanceAttr > 0) {
            ThemeAttrs.applyTextAppearance(this, theme, textAppearanceAttr);
        }
    }
}
