/*
 * Static helpers that connect layout XML to theme switching. The *Attr methods scan a view's
 * AttributeSet for one framework attribute whose value is a theme reference and return the
 * referenced attribute id, or -1 if there is none. The apply* methods later resolve such an id
 * against a Resources.Theme and set the result on the view. Each apply* method obtains a
 * one-element TypedArray, reads index 0, and recycles the array afterwards.
 */
package com.welrozo.framework.android.ui.colorUi.themeutil;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.framework.android.ui.colorUi.theme.ColorThemeable;

public class ThemeAttrs {

    /**
     * Linear search for the attribute whose name resource equals themeAttr. Only theme references
     * count: the parser reports them as "?" followed by the decimal attribute id, so "?2130771968"
     * yields 2130771968. Literal or "@" values keep the loop going and end in -1, the first
     * matching reference wins, and a null set returns -1. If the text after "?" is not a decimal
     * integer, Integer.valueOf throws NumberFormatException.
     */
    public static int resolveThemeAttr(AttributeSet attrs, int themeAttr) {
        int value = -1;
        if (attrs != null) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                int curAttr = attrs.getAttributeNameResource(i);
                if (curAttr == themeAttr) {
                    String attrExpr = attrs.getAttributeValue(i);
                    if (attrExpr != null && attrExpr.startsWith("?")) {
                        attrExpr = attrExpr.substring(1, attrExpr.length());
                        return Integer.valueOf(attrExpr);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Each wrapper fixes which framework attribute to look for. For example, backgroundAttr finds
     * android:background when it is written as "?someAttr".
     */
    public static int backgroundAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.background);
    }

    public static int buttonAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.button);
    }

    public static int checkMarkAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.checkMark);
    }

    public static int srcAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.src);
    }

    public static int textAppearanceAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.textAppearance);
    }

    public static int dividerAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.divider);
    }

    public static int textColorAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.textColor);
    }

    /**
     * The drawable is null when the theme does not define the attribute, and setting null clears
     * the background. A null view is tolerated, and the TypedArray is still recycled.
     */
    public static void applyBackground(ColorThemeable view, Resources.Theme theme, int background) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[] { background });
        Drawable drawable = typedArray.getDrawable(0);
        if (view != null) {
            view.getView().setBackgroundDrawable(drawable);
        }
        typedArray.recycle();
    }

    public static void applyButtonDrawable(ColorThemeable view, Resources.Theme theme, int button) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[] { button });
        Drawable drawable = typedArray.getDrawable(0);
        // The type test is made on the ColorThemeable object itself. It passes for themed views
        // that are CompoundButtons, such as ThemedCheckBox, because their getView returns that
        // same object.
        if (view != null && view instanceof CompoundButton) {
            ((CompoundButton) view.getView()).setButtonDrawable(drawable);
        }
        typedArray.recycle();
    }

    public static void applyImageDrawable(ColorThemeable view, Resources.Theme theme, int src) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[] { src });
        Drawable drawable = typedArray.getDrawable(0);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view.getView()).setImageDrawable(drawable);
        }
        typedArray.recycle();
    }

    public static void applyTextAppearance(ColorThemeable view, Resources.Theme theme, int textAppearance) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[] { textAppearance });
        // Reads the id of the style resource that the attribute points to, or 0 if the theme does
        // not define it.
        int textAppearanceId = typedArray.getResourceId(0, 0);
        if (view != null && view instanceof TextView) {
            ((TextView) view.getView()).setTextAppearance(view.getView().getContext(), textAppearanceId);
        }
        typedArray.recycle();
    }

    public static void applyTextColor(ColorThemeable view, Resources.Theme theme, int textColor) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{textColor});
        // The color falls back to 0, which is fully transparent black, when the theme has no value
        // for the attribute.
        int textColorId = typedArray.getColor(0, 0);
        if (view != null && view instanceof TextView) {
            ((TextView) view.getView()).setTextColor(textColorId);
        }
        typedArray.recycle();
    }
}
