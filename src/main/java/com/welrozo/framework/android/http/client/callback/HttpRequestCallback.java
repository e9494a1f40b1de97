package com.welrozo.framework.android.http.client.callback;

import com.welrozo.framework.android.net.http.callback.HttpCallback;

/**
 * Another name of {@link HttpCallback}.
 */
public interface HttpRequestCallback extends HttpCallback {
}
