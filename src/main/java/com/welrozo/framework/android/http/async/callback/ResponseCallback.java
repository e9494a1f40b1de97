package com.welrozo.framework.android.http.async.callback;

import com.welrozo.framework.android.net.http.callback.HttpCallback;

/**
 * Another name of {@link HttpCallback}.
 */
public interface ResponseCallback extends HttpCallback {
}
