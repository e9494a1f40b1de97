/*
 * Wraps the framework's HPRecyclerView so the color-theme system can recolor it. The constructors
 * that receive XML attributes record the background attribute from them, and setTheme reapplies
 * that attribute against the new theme. getView hands the theme system this view itself.
 */
package com.welrozo.bbs.core.module.launcher.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeAttrs;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;

public class ColorHPRecyclerView extends HPRecyclerView implements ColorThemeable {

    public ColorHPRecyclerView(Context context) {
        super(context);
    }

    public ColorHPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ThemeAttrs.backgroundAttr(attrs);
    }

    public ColorHPRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_background = ThemeAttrs.backgroundAttr(attrs);
    }

    /**
     * The value -1 means no background attribute was recorded, as with the context-only
     * constructor, so setTheme then leaves the background alone.
     */
    private int attr_background = -1;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (attr_background != -1) {
            ThemeAttrs.applyBackground(this, theme, attr_background);
        }
    }
}
