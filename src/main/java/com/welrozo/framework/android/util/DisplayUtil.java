/*
 * Rounds with the display density, so 10 dp at density 2.0 gives 20 px.
 */
package com.welrozo.framework.android.util;

import android.content.Context;

/**
 * Older name of {@link DensityUtil2#dpToPx}.
 */
public final class DisplayUtil {

    public static int dpToPx(Context context, float dpValue) {
        return DensityUtil2.dpToPx(context, dpValue);
    }
}
