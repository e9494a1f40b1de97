package com.welrozo.framework.android.http.okhttp.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the request whatever the state of its activity, so a screen that sends and then finishes
 * is still heard by the server. Only the answer's delivery is skipped for a finishing activity:
 * the callbacks (CallbackHandler, OKBbsBaseLogicHttpCallback) check that before they call it.
 */
public class ContextInterceptor implements Interceptor {

    public ContextInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
