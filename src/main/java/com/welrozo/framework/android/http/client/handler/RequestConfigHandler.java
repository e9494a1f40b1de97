package com.welrozo.framework.android.http.client.handler;

import com.welrozo.framework.android.http.okhttp.interceptor.HeaderInterceptor;

/**
 * Applies the app's request configuration, its user agent, to each request:
 * {@link HeaderInterceptor} under the handler name.
 */
public class RequestConfigHandler extends HeaderInterceptor {

    public RequestConfigHandler(String userAgent) {
        super(userAgent);
    }
}
