/*
 * An eagerly created, process-wide singleton that cancels requests matching a tag through
 * HttpManager; RequestCall.execute tags untagged requests with their request code.
 */
package com.welrozo.framework.android.http.request;

import com.welrozo.framework.android.http.HttpManager;

/**
 * Cancels requests by tag through {@link HttpManager}.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    public void cancel(Object tag) {
        HttpManager.getInstance().cancel(tag);
    }
}
