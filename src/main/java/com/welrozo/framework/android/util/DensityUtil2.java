/*
 * Converts between dp and pixels using the display density, and reads the screen size from the
 * same display metrics.
 */
package com.welrozo.framework.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size. dip2px, dp2px and dpToPx are one conversion.
 */
public final class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3
        // dp at density 1.5 is 4.5, plus 0.5 gives 5.0, which becomes 5. Negative values are
        // truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px, with the same rounding: 45 px at density 3.0 is 15.0, plus 0.5
        // gives 15.5, which becomes 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Rounds a size already in pixels (such as Resources.getDimension) to whole pixels.
     */
    public static int toPixelSize(Context context, float pxValue) {
        return (int) (pxValue + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
