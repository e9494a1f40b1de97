/*
 * Answers a request from the response cache by handing it to CacheLoader. Each getInstance builds
 * a new manager and loader, and CacheLoader.with makes sure ResponseCache, and so CacheManager, is
 * set up.
 */
package com.welrozo.framework.android.http.okhttp.offline;

import android.content.Context;

import com.welrozo.framework.android.http.client.cache.CacheLoader;
import com.welrozo.framework.android.net.http.callback.HttpCallback;

/**
 * Answers a request made while offline from the response cache ({@link CacheLoader}).
 */
public class OfflineRequestManager {
    private final CacheLoader loader;

    private OfflineRequestManager(CacheLoader loader) {
        this.loader = loader;
    }

    public static OfflineRequestManager getInstance(Context context) {
        return new OfflineRequestManager(CacheLoader.with(context));
    }

    /**
     * Despite its name, it stores nothing: it loads the body kept for url into callback.onSuccess
     * and returns false when none is kept.
     */
    public boolean saveRequest(String url, int requestId, String apiString, HttpCallback callback) {
        return loader.load(url, requestId, apiString, callback);
    }
}
