package com.welrozo.framework.web;

/**
 * Callback types of the JS bridge: a CallHandler serves a page's call, a ResponseCallback
 * receives one answer (of the page, or of a native handler for the page).
 */
public class CallbackHolder {

    public interface ResponseCallback {
        void callback(Object data);
    }

    public interface CallHandler {
        void handle(Object data, ResponseCallback onSuccess, ResponseCallback onFailure);
    }
}
