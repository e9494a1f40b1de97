/*
 * Thin wrappers over android.util.Log, one per level, and each writes only while LogSwitch.enabled
 * is true, so clearing that flag silences every method here at once.
 */
package com.welrozo.monitor.common;

import android.util.Log;

public class Logger {
    public static void info(String tag, String message) {
        if (LogSwitch.enabled)
            Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        if (LogSwitch.enabled)
            Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (LogSwitch.enabled)
            Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        if (LogSwitch.enabled)
            Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (LogSwitch.enabled)
            Log.e(tag, message);
    }

    /**
     * The Exception and Throwable variants both hand the throwable to Log, so its stack trace
     * follows the message.
     */
    public static void errorWithException(String tag, String message, Exception e) {
        if (LogSwitch.enabled)
            Log.e(tag, message, e);
    }

    public static void errorWithThrowable(String tag, String message, Throwable e) {
        if (LogSwitch.enabled)
            Log.e(tag, message, e);
    }

    public static void warnWithThrowable(String tag, String message, Throwable e) {
        if (LogSwitch.enabled)
            Log.w(tag, message, e);
    }

    /**
     * Uses the fixed tag MONITORAPP at debug level instead of a tag from the caller.
     */
    public static void debugApp(String message) {
        if (LogSwitch.enabled)
            Log.d("MONITORAPP", message);
    }

}
