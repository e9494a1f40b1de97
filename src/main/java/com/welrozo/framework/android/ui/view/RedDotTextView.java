package com.welrozo.framework.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red badge with white text; setRadius rounds its corners (a circle once the radius reaches half
 * the height).
 */
public class RedDotTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setRadius(int radius) {
        background.setCornerRadius(radius);
        invalidate();
    }
}
