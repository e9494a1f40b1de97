/*
 * Static helpers over android.util.Log. Every message goes through String.valueOf, so a null
 * message is logged as the text "null".
 */
package com.welrozo.framework.android.util;

import android.util.Log;

/**
 * Logger used across the app: d/debug/log write at debug level, e/error at error level.
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "welrozo";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Falls back to the fixed DEFAULT_TAG when no tag is given.
     */
    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * The throwable's stack trace is logged at debug level as well.
     */
    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
