package com.welrozo.monitor.net;

import e.ab;
import e.c_2;
import e.e_2;
import e.n;
import e.v;
import e.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 请求调用封装
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private ab request;
    private e_2 call;

    /**
     * 45 seconds in milliseconds: 45 * 1000 = 45000.
     */
    public static final long DEFAULT_TIMEOUT = 45 * 1000;

    private long readTimeOut = DEFAULT_TIMEOUT;
    private long writeTimeOut = DEFAULT_TIMEOUT;
    private long connTimeOut = DEFAULT_TIMEOUT;

    private y client;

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


    private List<v> interceptors = new ArrayList<>();
    private List<v> networkInterceptors = new ArrayList<>();

    public RequestCall addInterceptor(v interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RequestCall addNetworkInterceptor(v interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }

    private n cookieJar;
    public RequestCall setCookieJar(n cookieJar) {
        this.cookieJar = cookieJar;
        return this;
    }

    private c_2 cache;
    public RequestCall setCache(c_2 cache) {
        this.cache = cache;
        return this;
    }

    public e_2 execute()  {
        request = okHttpRequest.getRequest();

        // True unless all three timeouts are zero or less. In that case the shared client is used
        // as is, and the interceptors, network interceptors, cookie jar and cache added here are
        // ignored.
        if (connTimeOut > 0|| readTimeOut > 0 || writeTimeOut > 0)
        {
            // A single non-positive timeout falls back to 45000 ms, e.g. setReadTimeout(0) still
            // reads with 45000.
            connTimeOut = connTimeOut > 0 ? connTimeOut : DEFAULT_TIMEOUT;
            readTimeOut = readTimeOut > 0 ? readTimeOut : DEFAULT_TIMEOUT;
            writeTimeOut = writeTimeOut > 0 ? writeTimeOut : DEFAULT_TIMEOUT;

            y.a_2 clientBuilder = HttpClientUtil.getDefaultInstance()
                                                        .getClient().z();

            clientBuilder.b(connTimeOut, TimeUnit.MILLISECONDS)
                         .c(readTimeOut, TimeUnit.MILLISECONDS)
                         .a(writeTimeOut, TimeUnit.MILLISECONDS);

            if (cookieJar != null) {
                clientBuilder.a(cookieJar);
            }

            if (cache != null) {
                clientBuilder.a(cache);
            }

            for (v interceptor : interceptors) {
                clientBuilder.a(interceptor);
            }

            for (v interceptor : networkInterceptors) {
                clientBuilder.b(interceptor);
            }

            client = clientBuilder.c();
            call = client.a(request);
        }
        else {
            call = HttpClientUtil.getDefaultInstance().getClient()
                    .a(request);
        }

        return call;
    }

    public void enqueue(Callback callback) {
        // execute() must run first, because HttpClientUtil.enqueue reads getCall().
        execute();
        HttpClientUtil.getDefaultInstance().enqueue(this, callback);
    }


    public e_2 getCall() {
        return call;
    }

    /**
     * Null until execute() has run.
     */
    public ab getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
