package com.welrozo.framework.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named store of objects on disk: one file per key, in a folder of the app's cache dir, holding
 * the object's serialized form.
 */
public class ObjectCache {
    private static final String TAG = "ObjectCache";
    private final File dir;

    private ObjectCache(File dir) {
        this.dir = dir;
    }

    public static ObjectCache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ObjectCache(dir);
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "put " + key + ": " + e);
        }
    }

    /**
     * null when nothing is kept for key or it cannot be read back.
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getAsObject " + key + ": " + e);
            return null;
        }
    }
}
