/*
 * Checks that a response stored through ResponseCache.put can be read back by CacheLoader.load for
 * the same URL and request id, and that an unknown URL yields nothing. The write is asynchronous,
 * so the test polls load until it returns true or a deadline passes. LastSuccess captures the
 * arguments of onSuccess for the asserts.
 */
package com.welrozo.framework.android.http.client.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welrozo.framework.android.http.async.cache.ResponseCache;
import com.welrozo.framework.android.http.NoOpHttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A response kept by the callbacks (ResponseCache.put) is handed back when the app is offline
 * (CacheLoader.load), marked as read from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {

    @Test
    public void keptResponseIsDeliveredOfflineAndAMissingOneIsNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/api/news/list";
        // Stores the body under the URL with request id 112; the third argument is null.
        ResponseCache.getInstance(context).put(url, 112, null, "{\"result\":[1,2]}");

        LastSuccess callback = new LastSuccess();
        // Polls every 20 ms for at most 5 s; load returns false until the stored entry is
        // readable.
        long deadline = System.currentTimeMillis() + 5000;
        boolean loaded = false;
        // The write happens on CacheManager's writer thread.
        while (!loaded && System.currentTimeMillis() < deadline) {
            loaded = CacheLoader.with(context).load(url, 112, "list", callback);
            if (!loaded) {
                Thread.sleep(20);
            }
        }

        assertTrue(loaded);
        // A cached delivery is marked by CACHE_STATUS_CODE, while the cache flag passed to
        // onSuccess is false.
        assertEquals(CacheLoader.CACHE_STATUS_CODE, callback.statusCode);
        assertEquals("{\"result\":[1,2]}", callback.body);
        assertEquals(112, callback.requestId);
        // The callback's url is the "list" value given to load, not the stored URL.
        assertEquals("list", callback.url);
        assertFalse(callback.cache);

        LastSuccess missing = new LastSuccess();
        // A URL never stored makes load return false without calling onSuccess.
        assertFalse(CacheLoader.with(context).load("http://127.0.0.1/api/none", 5, "none", missing));
        assertNull(missing.body);
    }

    /** Keeps the last onSuccess. */
    static class LastSuccess extends NoOpHttpCallback {
        /**
         * Overwritten on each onSuccess, so they hold the last delivery.
         */
        int statusCode;
        String body;
        int requestId;
        String url;
        boolean cache;

        @Override
        public void onSuccess(int statusCode, String response, Object rawData, int requestId, String url, boolean cache) {
            this.statusCode = statusCode;
            this.body = response;
            this.requestId = requestId;
            this.url = url;
            this.cache = cache;
        }
    }
}
