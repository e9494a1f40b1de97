/*
 * Reads and writes key-value settings in the default preferences file of the running
 * BaseApplication, looked up again on every call. The typed getString/putInt family, the get/put
 * pair that picks a method from the value's class, and the Base64 object pair all use that same
 * file. Every write ends in apply(), so the new value is visible to reads at once and reaches disk
 * later. saveObject and readObject are a matched pair: text written by one is only meaningful to
 * the other.
 */
package com.welrozo.framework.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.welrozo.framework.android.application.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's preferences (the application's default SharedPreferences). get/put pick the typed
 * getter or setter from the value's class; getPref, getStringValue, setString, setInt and save are
 * other names of the same calls.
 */
public final class PrefsUtil {
    /**
     * The running BaseApplication's default preferences (Android keeps one instance per file).
     */
    private static SharedPreferences prefs() {
        // The instance is not cached, so every method in this class relies on
        // BaseApplication.getInstance() returning the running application.
        Context context = BaseApplication.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory copy at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Reads with the getter of defValue's class; a null default reads a string.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = prefs();
        Object value;
        // The instanceof chain picks the getter from the default's boxed class: get("count", 0)
        // calls getInt, while get("count", 0L) calls getLong. Reading a key that was stored with a
        // different type makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // Any other default, such as a Double 1.5, is read as a string with default "1.5", so
            // the result is a String.
            value = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        // The value has defValue's class in the four typed branches and is a String in every other
        // branch.
        return (T) value;
    }

    /**
     * Writes with the setter of the value's class; a null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other class is stored as its toString() text, e.g. a Double 2.5 as "2.5", so it
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // A single apply() after the branch commits exactly one edit per call.
        editor.apply();
    }

    public static String getPref(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    /**
     * Stores a Serializable as Base64 text of its serialized form.
     */
    public static void saveObject(String key, Object object) {
        // A null object goes through put, which removes the key, so a later readObject returns its
        // default.
        if (object == null) {
            put(key, null);
            return;
        }
        try {
            // Closing the stream before toByteArray() flushes ObjectOutputStream's buffer, so the
            // array holds the complete serialized object.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // readObject decodes with the same Base64.DEFAULT flag, so the two flags must change
            // together.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // An object that is not Serializable makes writeObject throw NotSerializableException
            // before putString runs, so the value stored earlier under key stays unchanged.
            LogUtil.e("PrefsUtil", "saveObject " + key + ": " + e);
        }
    }

    /**
     * Returns defValue when nothing was stored or the stored object cannot be read back.
     */
    public static Object readObject(String key, Object defValue) {
        String text = getString(key, null);
        if (text == null) {
            return defValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // The caller casts the result; a class whose serialized shape no longer matches
                // the stored bytes throws here, and the catch returns defValue.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("PrefsUtil", "readObject " + key + ": " + e);
            return defValue;
        }
    }

    public static void clear() {
        // Removes every key in the default preferences file, including keys written by other code.
        prefs().edit().clear().apply();
    }
}
