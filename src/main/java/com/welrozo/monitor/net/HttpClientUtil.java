package com.welrozo.monitor.net;

import com.welrozo.monitor.common.Logger;

import e.ad;
import e.ae;
import e.e_2;
import e.f_2;
import e.t;
import e.y;

import java.io.IOException;

/**
 * Description: 提供工具类来进行网络请求
 * Manages communication with the server.
 */
public class HttpClientUtil implements Callback{
    private volatile static HttpClientUtil instance;
    private y client;

    /**
     * cli is used only by the first call, and later calls return the existing instance. If
     * getDefaultInstance runs first, a default client is built and any later cli is ignored.
     */
    public static HttpClientUtil getInstance(y cli) {

        if (instance == null) {
            synchronized (HttpClientUtil.class) {
                if (instance == null) {
                    instance = new HttpClientUtil(cli);
                }
            }
        }

        return instance;
    }

    public static HttpClientUtil getDefaultInstance() {

        return getInstance(null);
    }

    private HttpClientUtil(y cli) {
        if (cli == null) {
            client = new y.a_2().c();
        }
        else
            client = cli;
    }

    public y getClient() {
        return client;
    }


    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }


    public void enqueue(final RequestCall requestCall, final Callback callback) {
        // Does nothing when either argument is null.
        if (requestCall == null || callback == null) {
            return;
        }

        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().a(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {

                Logger.error("OkHttp$OkHttpUtil", requestCall.getOkHttpRequest().toString()
                        + "\n" + "onFailure --> \ne:{" + e.getMessage() + "}");

                notifyFailure(call, e, callback, id);
            }

            @Override
            public void onResponse(e_2 call, ad response) throws IOException {
                // When call.e() is true, the call is reported as failed with "Canceled" even
                // though a response arrived.
                if (call.e()) {
                    notifyFailure(call, new IOException("Canceled"), callback, id);
                } else {
                    if (response.d()) {
                        ae body = response.h();
                        String responseStr = body.g();
                        int code = response.c();
                        t headers = response.g();

                        Logger.error("OkHttp$OkHttpUtil", requestCall.getOkHttpRequest().toString()
                                + "\n" + "onSuccess --> \nresponseCode:{" + code + "}"
                                + "\nresponseHeader:{" + headers.toString() + "}"
                                + "\nresponseString:{" + responseStr + "}");

                        callback.onSuccess(code, responseStr);
                        // The body is closed only after onSuccess returns.
                        body.close();
                    } else {
                        // Non-success responses take the failure path. The callback still sees -1,
                        // because notifyFailure always passes -1.
                        notifyFailure(call, new IOException("request failed, response code id:" + response.c()), callback, id);
                    }
                }
            }
        });

    }

    private void notifyFailure(final e_2 call, final Exception e, final Callback callback, final int id) {
        if (callback != null) {
            callback.onFailure2(-1, call.toString());
        }
    }


    /**
     * The int is boxed, so only calls tagged with an equal Integer match.
     */
    public void cancel(int requestId) {
        cancelTag(requestId);
    }

    /**
     * tag must not be null. Calls in both lists from client.u() whose tag equals it are passed to
     * c().
     */
    public void cancelTag(Object tag) {
        for (e_2 call : client.u().e()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
        for (e_2 call : client.u().f()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
    }


    /**
     * aff.appTag is the target URL. The body goes through GzipInterceptor, and this instance
     * receives the callbacks.
     */
    public void send(SdkConfig aff, RequestParams reportParams, Object tag) {
        HttpClientUtil.post()
                .setTag(tag)
                .setUrl(aff.appTag)
                .setRequestParams(reportParams)
                .build()
                .addInterceptor(new GzipInterceptor())
                .enqueue(this);
    }

    @Override
    public void onSuccess(int responseCode, Object response) {
        // A 500 or 404 turns debug off on the shared SdkConfig. This stops ReportManager from
        // caching or sending when it holds that same config.
        if (responseCode == 500 || responseCode == 404) {
            SdkConfig.getInstance().setDebug(false);
        }
    }

    @Override
    public void onFailure2(int responseCode, Object response) {
        if (responseCode == 500 || responseCode == 404) {
            SdkConfig.getInstance().setDebug(false);
        }
    }
}
