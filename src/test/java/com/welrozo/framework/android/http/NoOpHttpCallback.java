/*
 * Implements every HttpCallback overload with an empty body, and onParserCompleted returns null. A
 * test callback can extend it and override only the methods it records. Any call it does not
 * override is silently dropped.
 */
package com.welrozo.framework.android.http;

import com.welrozo.framework.android.net.http.callback.HttpCallback;

import org.apache.http.Header;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/** An HttpCallback that does nothing; the tests' callbacks override what they record. */
public class NoOpHttpCallback implements HttpCallback {

    @Override
    public void onSuccess(int statusCode, String response, Object rawData, int requestId, String url, boolean cache) {
    }

    @Override
    public void onSuccess(int statusCode, String response, Object rawData, int requestId, int code, Headers headers,
                          ResponseBody body) {
    }

    @Override
    public void onFailure(Throwable error, String content, int requestId, String url, int responseCode) {
    }

    @Override
    public void onFailure(Throwable error, String content, int requestId, int responseCode, Header[] headers, byte[] data) {
    }

    /**
     * Returns no parsed object; a subclass that needs one has to override this.
     */
    @Override
    public Object onParserCompleted(String response, Object rawData, int requestId, boolean fromCache) {
        return null;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onFinish(int requestId) {
    }

    @Override
    public void onRetry(int requestId, int retryTime) {
    }

    @Override
    public void onCancel(int requestId) {
    }

    @Override
    public void onProgressChanged(long total, long current) {
    }

    @Override
    public void onProgress(float progress, long current, int requestId) {
    }
}
