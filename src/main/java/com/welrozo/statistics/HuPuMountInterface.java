package com.welrozo.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the app's analytics hook: the analytics service it reports to can't be had, so
 * each call records nothing (analytics is not rebuilt).
 */
public class HuPuMountInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onStop(Context context) {
    }

    public static void onDestroy(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String key) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
