package com.welrozo.framework.android.http.async.cache;

import android.content.Context;

import com.welrozo.framework.android.cache.CacheManager;
import com.welrozo.framework.android.cache.CachePolicy;

import java.nio.charset.Charset;

/**
 * Keeps response bodies in the disk cache (CacheManager, folder "ok_cache"), keyed by request url,
 * so that they can be shown again offline.
 */
public class ResponseCache {
    private static final String CACHE_NAME = "ok_cache";
    private static ResponseCache instance;

    private ResponseCache(Context context) {
        CacheManager.init(CACHE_NAME, context.getApplicationContext());
    }

    /**
     * The first call sets up CacheManager.
     */
    public static synchronized ResponseCache getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCache(context);
        }
        return instance;
    }

    /**
     * Stores the body for the url, for policy's max age in seconds (CacheManager.EXPIRE_SECONDS
     * when policy is null). The write itself happens on CacheManager's writer thread.
     */
    public void put(String url, int requestId, CachePolicy policy, String response) {
        if (url == null || response == null) {
            return;
        }
        long seconds = policy == null ? CacheManager.EXPIRE_SECONDS : policy.getMaxAge();
        CacheManager.put(url, response.getBytes(Charset.forName("UTF-8")), seconds * 1000L, false);
    }
}
