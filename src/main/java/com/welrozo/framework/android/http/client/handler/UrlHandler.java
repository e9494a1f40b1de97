/*
 * Gives LogInterceptor a handler name; url is the api url printed beside each request's logged
 * method and address.
 */
package com.welrozo.framework.android.http.client.handler;

import android.content.Context;

import com.welrozo.framework.android.http.okhttp.interceptor.LogInterceptor;

/**
 * {@link LogInterceptor} under the handler name.
 */
public class UrlHandler extends LogInterceptor {

    public UrlHandler(Context context, String url) {
        super(context, url);
    }
}
