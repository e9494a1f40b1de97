/*
 * Thin wrapper over android.util.Log that logs nothing unless AppFlags.DEBUG is set. Each level
 * has a plain overload and a Throwable overload. Both build their text through formatMessage,
 * which puts a caller prefix from callerPrefix in front and runs String.format only when arguments
 * are given.
 */
package com.base.core.util;

import android.content.res.Configuration;
import android.util.Log;

import com.welrozo.framework.android.config.AppFlags;

public class AppLogger {
    public static final String TAG_SOCKET = "SOCKETIO";
    public static final String TAG_HTTP = "HTTPIO";
    public static final String TAG_APP = "HUPUAPP";

    /**
     * A fresh Configuration whose locale field is read only as the locale for String.format in
     * formatMessage.
     */
    private static final Configuration configuration = new Configuration();

    public static void verbose(String tag, String msg, Object... args) {
        if (AppFlags.DEBUG) Log.v(tag, formatMessage(tag, msg, args));
    }

    public static void verbose(String tag, String msg, Throwable t,
                               Object... args) {
        if (AppFlags.DEBUG) Log.v(tag, formatMessage(tag, msg, args), t);
    }

    public static void debug(String tag, String msg, Object... args) {
        if (AppFlags.DEBUG) Log.d(tag, formatMessage(tag, msg, args));
    }

    public static void debug(String tag, String msg, Throwable t,
                             Object... args) {
        if (AppFlags.DEBUG) Log.d(tag, formatMessage(tag, msg, args), t);
    }

    public static void info(String tag, String msg, Object... args) {
        if (AppFlags.DEBUG) Log.i(tag, formatMessage(tag, msg, args));
    }

    public static void info(String tag, String msg, Throwable t,
                            Object... args) {
        if (AppFlags.DEBUG) Log.i(tag, formatMessage(tag, msg, args), t);
    }

    public static void warn(String tag, String msg, Object... args) {
        if (AppFlags.DEBUG) Log.w(tag, formatMessage(tag, msg, args));
    }

    public static void warn(String tag, String msg, Throwable t,
                            Object... args) {
        if (AppFlags.DEBUG) Log.w(tag, formatMessage(tag, msg, args), t);
    }

    public static void error(String tag, String msg, Object... args) {
        if (AppFlags.DEBUG) Log.e(tag, formatMessage(tag, msg, args));
    }

    public static void error(String tag, String msg, Throwable t,
                             Object... args) {
        if (AppFlags.DEBUG) Log.e(tag, formatMessage(tag, msg, args), t);
    }

    private static String formatMessage(String tag, String msg, Object... args) {
        // Formatting runs only for a non-empty args array, so a message containing a literal
        // percent sign but no args is logged unchanged; e.g. "score %d" with args {3} becomes
        // "score 3", while "100%" alone stays "100%".
        return callerPrefix(tag) + ((args != null && args.length > 0) ? String.format(configuration.locale, msg, args)
                : msg);
    }

    private static String callerPrefix(String ignoreClassName) {
        // Walks the current stack from the top and takes the first frame that is not native, is
        // not a Thread method, and has a class name ending with the passed string, which
        // formatMessage supplies as the log tag.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                if (!element.isNativeMethod()
                        && !element.getClassName().equals(Thread.class.getName())
                        && element.getClassName().endsWith(ignoreClassName)) {

                    // Example prefix for a match on thread main: "[main][Foo.java:42] [onCreate]
                    // ", where the trailing space separates it from the message.
                    return "[" + Thread.currentThread().getName() + "]["
                            + element.getFileName() + ":" + element.getLineNumber()
                            + "] [" + element.getMethodName() + "] ";
                }
            }
            // When no frame matches, the prefix holds only the thread name, with no trailing space
            // before the message.
            return "[" + Thread.currentThread().getName() + "]";
        }
        return "";
    }

    /**
     * debug log with the default tag
     */
    @Deprecated
    public static void debugDefault(String msg) {
        debug(TAG_APP, msg);
    }

    /**
     * error log with the default tag
     */
    @Deprecated
    public static void errorDefault(String msg) {
        error(TAG_APP, msg);
    }


}
