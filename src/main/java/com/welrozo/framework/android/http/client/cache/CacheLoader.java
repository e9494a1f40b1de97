package com.welrozo.framework.android.http.client.cache;

import android.content.Context;

import com.welrozo.framework.android.cache.CacheManager;
import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.async.cache.ResponseCache;
import com.welrozo.framework.android.net.http.callback.HttpCallback;

import java.nio.charset.Charset;

/**
 * Hands a cached response body to a callback, as if it had just arrived.
 */
public class CacheLoader {
    /**
     * Status code of a response read from the cache (callbacks skip their timing for it).
     */
    public static final int CACHE_STATUS_CODE = -200;

    private CacheLoader() {
    }

    public static CacheLoader with(Context context) {
        ResponseCache.getInstance(context);
        return new CacheLoader();
    }

    /**
     * Reads the body kept for url, expired or not, and calls callback.onSuccess with it (not to be
     * cached again). Returns false, calling nothing, when nothing is kept.
     */
    public boolean load(String url, int requestId, String apiString, HttpCallback callback) {
        CachePolicy policy = new CachePolicy(Integer.MAX_VALUE, CachePolicy.PolicyBits.POLICY_MASK);
        policy.setCacheKey(url);
        byte[] data = CacheManager.load(policy);
        if (data == null) {
            return false;
        }
        callback.onSuccess(CACHE_STATUS_CODE, new String(data, Charset.forName("UTF-8")), null, requestId, apiString, false);
        return true;
    }
}
