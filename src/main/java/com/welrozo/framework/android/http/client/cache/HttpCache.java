/*
 * Wraps the shared ResponseCache so that response bodies can be stored under the name save; each
 * getInstance call makes a new wrapper around the one ResponseCache singleton.
 */
package com.welrozo.framework.android.http.client.cache;

import android.content.Context;

import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.async.cache.ResponseCache;

/**
 * Another name of {@link ResponseCache}: save is put.
 */
public class HttpCache {
    private final ResponseCache cache;

    private HttpCache(ResponseCache cache) {
        this.cache = cache;
    }

    public static HttpCache getInstance(Context context) {
        return new HttpCache(ResponseCache.getInstance(context));
    }

    /**
     * A null url or body stores nothing, since ResponseCache.put returns early for either.
     */
    public void save(String url, int requestId, CachePolicy policy, String response) {
        cache.put(url, requestId, policy, response);
    }
}
