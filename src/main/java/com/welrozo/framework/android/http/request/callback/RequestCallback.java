package com.welrozo.framework.android.http.request.callback;

/**
 * Another name of {@link com.welrozo.framework.android.net.http.callback.HttpCallback}, usable
 * where a {@link VideoAdvertiseCallback} is taken.
 */
public interface RequestCallback extends VideoAdvertiseCallback {
}
