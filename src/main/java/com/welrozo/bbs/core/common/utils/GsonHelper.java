/*
 * Lazily creates one shared Gson instance and returns it to every caller.
 */
package com.welrozo.bbs.core.common.utils;

import com.google.gson.Gson;

/**
 * 避免创建多个 Gson
 */

public class GsonHelper {
    private static volatile Gson gson = null;

    public static Gson getGson() {
        // The volatile field lets double-checked locking build the instance once, with no locking
        // on later calls.
        if (gson == null) {
            synchronized (GsonHelper.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
