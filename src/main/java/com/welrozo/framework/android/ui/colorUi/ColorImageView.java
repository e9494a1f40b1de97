package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

/**
 * ImageView whose background and image follow the theme given to setTheme.
 * Only attributes written as theme references ("?") in the layout XML are re-read; -1 marks
 * the others.
 */
public class ColorImageView extends ImageView implements ColorThemeable {

    private int backgroundAttr = -1;
    private int srcAttr = -1;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        srcAttr = ThemeAttrs.srcAttr(attrs);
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
        if (srcAttr != -1) {
            ThemeAttrs.applyImageDrawable(this, theme, srcAttr);
        }
    }
}
