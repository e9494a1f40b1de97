/*
 * Routes every public name through the private three-argument show; showLong is the only one that
 * passes LENGTH_LONG.
 */
package com.welrozo.framework.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast helper. Every name shows one toast; an empty text shows nothing.
 */
public final class ToastUtil {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence text, int duration) {
        // A null context, or text that is null or "", returns before any toast is made, so callers
        // need no checks of their own.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast is built with the application context rather than the caller's, so it keeps no
        // reference to an activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }
}
