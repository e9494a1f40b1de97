package com.welrozo.framework.android.http.okhttp.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns a runtime exception thrown while the request runs into an IOException, so that it reaches
 * the callback's onFailure instead of ending okhttp's thread.
 */
public class ExceptionInterceptor implements Interceptor {

    public ExceptionInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (RuntimeException e) {
            throw new IOException(e.toString(), e);
        }
    }
}
