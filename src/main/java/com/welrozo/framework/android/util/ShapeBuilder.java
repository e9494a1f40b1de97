package com.welrozo.framework.android.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Builds a rounded rectangle background (stroke, fill, corner radius in pixels) and sets it on a
 * view. Each setting has two spellings (strokeWidth / setStrokeWidth ...), as do into / applyTo.
 */
public class ShapeBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder strokeWidth(int width) {
        strokeWidth = width;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public ShapeBuilder strokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public ShapeBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public ShapeBuilder fillColor(int color) {
        return solidColor(color);
    }

    public ShapeBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeBuilder radius(int radius) {
        return cornerRadius(radius);
    }

    public ShapeBuilder setStrokeWidth(int width) {
        return strokeWidth(width);
    }

    public ShapeBuilder setStrokeColor(int color) {
        return strokeColor(color);
    }

    public ShapeBuilder setSolidColor(int color) {
        return solidColor(color);
    }

    public ShapeBuilder setCornerRadius(int radius) {
        return cornerRadius(radius);
    }

    public void into(View view) {
        view.setBackground(drawable);
    }

    public void applyTo(View view) {
        into(view);
    }

    /**
     * A drawable showing the pressed or the selected drawable in those states, else the normal one.
     */
    public StateListDrawable createSelector(Context context, int normalRes, int pressedRes, int selectedRes) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressedRes));
        selector.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(selectedRes));
        selector.addState(new int[]{}, context.getResources().getDrawable(normalRes));
        return selector;
    }

    /**
     * A colour as six or eight hex digits without '#': a leading '#' is dropped and "abc" becomes
     * "aabbcc".
     */
    public String normalizeColor(String color) {
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            StringBuilder full = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                full.append(hex.charAt(i)).append(hex.charAt(i));
            }
            hex = full.toString();
        }
        return hex;
    }
}
