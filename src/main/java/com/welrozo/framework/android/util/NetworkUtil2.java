package com.welrozo.framework.android.util;

import android.content.Context;

/**
 * Older name of part of {@link NetworkUtil}; each member hands on to it.
 */
public final class NetworkUtil2 {

    public static boolean isAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifi(context);
    }
}
