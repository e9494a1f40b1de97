package com.welrozo.framework.android.net.http.callback;

import org.apache.http.Header;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * Receives the outcome of a request made through HttpManager.
 */
public interface HttpCallback {

    void onStart(int requestId);

    void onFinish(int requestId);

    void onRetry(int requestId, int retryTime);

    void onCancel(int requestId);

    void onProgressChanged(long total, long current);

    void onProgress(float progress, long current, int requestId);

    /**
     * @param url   the request's url string as the sender gave it
     * @param cache true when the body is to be kept in the response cache
     */
    void onSuccess(int statusCode, String response, Object rawData, int requestId, String url, boolean cache);

    void onSuccess(int statusCode, String response, Object rawData, int requestId, int code, Headers headers,
                   ResponseBody body);

    /**
     * @param responseCode the HTTP code, or HttpManager.NETWORK_ERROR_CODE when no response came
     */
    void onFailure(Throwable error, String content, int requestId, String url, int responseCode);

    void onFailure(Throwable error, String content, int requestId, int responseCode, Header[] headers, byte[] data);

    Object onParserCompleted(String response, Object rawData, int requestId, boolean fromCache);
}
