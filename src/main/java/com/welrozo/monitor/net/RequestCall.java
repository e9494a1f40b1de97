/*
 * Turns an OkHttpRequest into an okhttp Call and starts it. Timeouts, interceptors, cookie jar and
 * cache are collected by chained setters; execute builds the Request, derives a client from the
 * shared HttpClientUtil client with those settings, and creates the Call. enqueue runs execute and
 * then hands this object to HttpClientUtil, which reads the Call back through getCall.
 */
package com.welrozo.monitor.net;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Description: 请求调用封装
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    /**
     * 45 seconds, in milliseconds as every timeout here.
     */
    public static final long DEFAULT_TIMEOUT = 45 * 1000;

    private long readTimeOut = DEFAULT_TIMEOUT;
    private long writeTimeOut = DEFAULT_TIMEOUT;
    private long connTimeOut = DEFAULT_TIMEOUT;

    private OkHttpClient client;

    public RequestCall(OkHttpRequest request) {
        okHttpRequest = request;
    }


    public RequestCall setConnectTimeout(long timeoutMills) {
        this.connTimeOut = timeoutMills;
        return this;
    }

    public RequestCall setReadTimeout(long timeoutMills) {
        this.readTimeOut = timeoutMills;
        return this;
    }

    public RequestCall setWriteTimeout(long timeoutMills) {
        this.writeTimeOut = timeoutMills;
        return this;
    }


    /**
     * Interceptors are applied only when execute derives a new client.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private List<Interceptor> networkInterceptors = new ArrayList<>();

    public RequestCall addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RequestCall addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }

    private CookieJar cookieJar;
    public RequestCall setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        return this;
    }

    private Cache cache;
    public RequestCall setCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    public Call execute()  {
        // Each execute builds a new Request and a new Call.
        request = okHttpRequest.getRequest();

        // All three start at the default, so this branch is taken unless every timeout was set to
        // zero or below.
        if (connTimeOut > 0|| readTimeOut > 0 || writeTimeOut > 0)
        {
            // Each non-positive timeout falls back to the default: connect 0 and read 10000 become
            // connect 45000 and read 10000.
            connTimeOut = connTimeOut > 0 ? connTimeOut : DEFAULT_TIMEOUT;
            readTimeOut = readTimeOut > 0 ? readTimeOut : DEFAULT_TIMEOUT;
            writeTimeOut = writeTimeOut > 0 ? writeTimeOut : DEFAULT_TIMEOUT;

            // newBuilder shares the dispatcher and connection pool with the shared client, so
            // cancelTag on that client still reaches this call.
            OkHttpClient.Builder clientBuilder = HttpClientUtil.getDefaultInstance()
                                                        .getClient().newBuilder();

            clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                         .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                         .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);

            if (cookieJar != null) {
                clientBuilder.cookieJar(cookieJar);
            }

            if (cache != null) {
                clientBuilder.cache(cache);
            }

            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }

            for (Interceptor interceptor : networkInterceptors) {
                clientBuilder.addNetworkInterceptor(interceptor);
            }

            client = clientBuilder.build();
            call = client.newCall(request);
        }
        else {
            // When all timeouts are non-positive the shared client is used as is, so added
            // interceptors, cookie jar and cache are not applied.
            call = HttpClientUtil.getDefaultInstance().getClient()
                    .newCall(request);
        }

        return call;
    }

    public void enqueue(Callback callback) {
        // execute must come first, because HttpClientUtil.enqueue takes the Call from getCall().
        execute();
        HttpClientUtil.getDefaultInstance().enqueue(this, callback);
    }


    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
