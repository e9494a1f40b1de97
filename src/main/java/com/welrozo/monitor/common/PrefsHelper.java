/*
 * Static wrapper over one SharedPreferences file opened with MODE_MULTI_PROCESS. Every getter and
 * setter reads the static field, so init must run first or the call fails on a null reference.
 */
package com.welrozo.monitor.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences sharedPrefs;

    public static void init(Context context, String name) {
        // Only the first init opens a file; a later call with another name keeps using the first
        // file.
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static int getInt(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    /**
     * The writers ending in 2 use commit, which saves synchronously and blocks the calling thread
     * until the write finishes.
     */
    public static void putInt2(String key, int value) {
        sharedPrefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean2(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }

    public static void putString2(String key, String value) {
        sharedPrefs.edit().putString(key, value).commit();
    }

    public static void clear2() {
        sharedPrefs.edit().clear().commit();
    }

    public static void remove2(String key) {
        sharedPrefs.edit().remove(key).commit();
    }
}
