/*
 * Gives ContextInterceptor a handler name; it passes every request on unchanged, whatever context
 * it was given.
 */
package com.welrozo.framework.android.http.client.handler;

import android.content.Context;

import com.welrozo.framework.android.http.okhttp.interceptor.ContextInterceptor;

/**
 * {@link ContextInterceptor} under the handler name.
 */
public class ActivityStateHandler extends ContextInterceptor {

    public ActivityStateHandler(Context context) {
        super(context);
    }
}
