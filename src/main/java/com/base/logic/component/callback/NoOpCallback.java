/*
 * Implements the network layer's ResponseCallback with every method left empty, for requests whose
 * outcome needs no handling. Nothing is cached, parsed, reported or forwarded, whatever status,
 * body or error arrives. The only value it returns comes from onParserCompleted.
 */
package com.base.logic.component.callback;

import okhttp3.ResponseBody;
import okhttp3.Headers;

import org.apache.http.Header;

public class NoOpCallback implements com.welrozo.framework.android.http.async.callback.ResponseCallback {


    @Override
    public void onStart(int requestId) {

    }


    @Override
    public void onFinish(int requestId) {

    }

    @Override
    public void onFailure(Throwable error, String content, int requestId, String responseHeaders, int responseCode) {

    }

    @Override
    public void onFailure(Throwable error, String content, int requestId, int statusCode, Header[] headers, byte[] errorResponse) {

    }

    @Override
    public void onRetry(int requestId, int retryTime) {

    }

    @Override
    public void onSuccess(int statusCode, String response, Object rawData, int requestId, String requestUrl, boolean isFromCache) {

    }

    @Override
    public void onSuccess(int statusCode, String response, Object rawData, int total, int current, Headers responseHeaders, ResponseBody responseBody) {

    }

    /**
     * Returns null for every parse result.
     */
    @Override
    public Object onParserCompleted(String jsonString, Object data, int requestType, boolean isStoredInDB) {
        return null;
    }

    @Override
    public void onProgressChanged(long total, long current) {

    }

    @Override
    public void onProgress(float progress, long current, int requestId) {

    }

    @Override
    public void onCancel(int requestId) {

    }

}
