package com.welrozo.framework.android.http.client.handler;

import android.content.Context;

import com.welrozo.framework.android.http.okhttp.interceptor.ExceptionInterceptor;

/**
 * The first step of a request (RequestCall.addPreHandler): {@link ExceptionInterceptor} under the
 * handler name.
 */
public class PreRequestHandler extends ExceptionInterceptor {

    public PreRequestHandler(Context context) {
        super(context);
    }
}
