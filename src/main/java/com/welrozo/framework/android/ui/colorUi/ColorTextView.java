package com.welrozo.framework.android.ui.colorUi;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView whose background and text color follow the theme given to setTheme: the name the
 * layouts and screens use for ThemedTextView.
 */
public class ColorTextView extends ThemedTextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
