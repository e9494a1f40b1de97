package com.welrozo.bbs.core.common.support;

import com.welrozo.framework.android.http.request.RequestManager;

/**
 * Abstract base that forwards request cancellation by id or by tag to the RequestManager
 * singleton. cancelAllRequest does nothing here; subclasses may override it.
 */
public abstract class RequestCancelBase {

    public void cancelAllRequest() {

    }

    public void cancelSingleRequestWithId(int requestId) {
        RequestManager.getInstance().cancel(requestId);
    }

    public void cancelSingleRequestWithTag(Object tag) {
        RequestManager.getInstance().cancel(tag);
    }

}
