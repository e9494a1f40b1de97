/*
 * Logs two debug lines through LogUtil for each request: one before it is sent, with its method,
 * url and api url, and one after, with the response code and elapsed milliseconds.
 */
package com.welrozo.framework.android.http.okhttp.interceptor;

import android.content.Context;

import com.welrozo.framework.android.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each request of an api url with its response code and time.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "OkHttp$OkHttpUtil";
    private final String apiUrl;

    public LogInterceptor(Context context, String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Wall-clock start time; the second line subtracts it, so a 250 ms round trip logs as
        // "250ms".
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "--> " + chain.request().method() + " " + chain.request().url() + " (" + apiUrl + ")");
        // If proceed throws, the exception passes straight out and no closing line is logged.
        Response response = chain.proceed(chain.request());
        LogUtil.d(TAG, "<-- " + response.code() + " " + chain.request().url() + " "
                + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
