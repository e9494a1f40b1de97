package com.welrozo.framework.android.http.okhttp.interceptor;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Drops a request whose activity is finishing: the call fails as canceled instead of being sent.
 */
public class ContextInterceptor implements Interceptor {
    private final Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            throw new IOException("Canceled");
        }
        return chain.proceed(chain.request());
    }
}
