/*
 * A GridView that records which theme attributes its layout used for the background and the
 * divider, and reapplies them when setTheme is called. The constructors capture the ids through
 * ThemeAttrs. setTheme resolves the background through ThemeAttrs.applyBackground and looks up the
 * divider itself with obtainStyledAttributes.
 */
package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;

public class ThemedGridView extends GridView implements ColorThemeable {

    private int backgroundAttr = -1;
    /**
     * Theme attribute id taken from android:divider, or -1 when it is not given as a theme
     * reference.
     */
    private int dividerAttr = -1;

    /**
     * With no AttributeSet both ids stay -1, so setTheme applies nothing.
     */
    public ThemedGridView(Context context) {
        super(context);
    }

    public ThemedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundAttr = ThemeAttrs.backgroundAttr(attrs);
        dividerAttr = ThemeAttrs.dividerAttr(attrs);
    }

    public ThemedGridView(Context context, AttributeSet attrs, int defStyle) {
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
        if (dividerAttr > 0 && getView() instanceof ListView) {
            TypedArray typedArray = theme.obtainStyledAttributes(new int[]{dividerAttr});
            Drawable divider = typedArray.getDrawable(0);
            ((ListView) getView()).setDivider(divider);
            // Recycling returns the TypedArray to the shared pool. It has to come after
            // getDrawable, because the array can't be read once it is recycled.
            typedArray.recycle();
        }
    }
}
