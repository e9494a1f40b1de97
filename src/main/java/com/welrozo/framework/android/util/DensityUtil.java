/*
 * Static wrappers that pass each call unchanged to DensityUtil2, so sizes agree wherever either
 * class is used.
 */
package com.welrozo.framework.android.util;

import android.content.Context;

/**
 * Older name of {@link DensityUtil2}; each member hands on to it.
 */
public final class DensityUtil {

    /**
     * Gives the same rounded result as dp2px and dpToPx, for example 10 dp at density 1.5 gives 15
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        return DensityUtil2.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil2.dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return DensityUtil2.dpToPx(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return DensityUtil2.px2dip(context, pxValue);
    }

    /**
     * The value is already in pixels, so it is only rounded; no density is applied.
     */
    public static int toPixelSize(Context context, float pxValue) {
        return DensityUtil2.toPixelSize(context, pxValue);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil2.getScreenHeight(context);
    }
}
