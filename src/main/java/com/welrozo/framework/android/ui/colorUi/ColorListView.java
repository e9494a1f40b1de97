package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

/**
 * ListView whose background and divider follow the theme given to setTheme.
 * Only attributes written as theme references ("?") in the layout XML are re-read; -1 marks
 * the others.
 */
public class ColorListView extends ListView implements ColorThemeable {

    private int backgroundAttr = -1;
    private int dividerAttr = -1;

    public ColorListView(Context context) {
        super(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        dividerAttr = ThemeAttrs.dividerAttr(attrs);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        dividerAttr = ThemeAttrs.dividerAttr(attrs);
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
        if (dividerAttr != -1) {
            // setDivider resets the divider height to the drawable's own, so it is kept.
            int dividerHeight = getDividerHeight();
            TypedArray typedArray = theme.obtainStyledAttributes(new int[]{dividerAttr});
            setDivider(typedArray.getDrawable(0));
            typedArray.recycle();
            setDividerHeight(dividerHeight);
        }
    }
}
