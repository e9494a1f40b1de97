package com.welrozo.framework.android.http.request.callback;

import com.welrozo.framework.android.net.http.callback.HttpCallback;

/**
 * Callback of the video advertisement report; another name of {@link HttpCallback}.
 */
public interface VideoAdvertiseCallback extends HttpCallback {
}
