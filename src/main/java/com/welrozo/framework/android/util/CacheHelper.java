/*
 * Stores strings under keys in a named ObjectCache and reads them back as text. Any stored object
 * comes back through toString, and a missing key gives null.
 */
package com.welrozo.framework.android.util;

import android.content.Context;

/**
 * Text values kept in an {@link ObjectCache}.
 */
public class CacheHelper {
    private final ObjectCache cache;

    private CacheHelper(ObjectCache cache) {
        this.cache = cache;
    }

    public static CacheHelper with(Context context, String name) {
        return new CacheHelper(ObjectCache.get(context, name));
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public String get(String key) {
        Object value = cache.getAsObject(key);
        return value == null ? null : value.toString();
    }
}
