/*
 * Owns the single OkHttpClient and runs asynchronous form POSTs. A call chain starts at post(),
 * which returns a PostFormBuilder; its build() yields a RequestCall, whose enqueue builds the
 * okhttp Call and hands it back to enqueue here, where the okhttp result is mapped onto the
 * Callback interface. send wires that chain for report uploads, using SdkConfig.appTag as the URL
 * and this instance as the callback, whose handlers switch reporting off on a 404 or 500 code.
 * Cancellation walks the shared client's dispatcher and matches request tags.
 */
package com.welrozo.monitor.net;

import com.welrozo.monitor.common.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description: 提供工具类来进行网络请求
 * Manages communication with the server.
 */
public class HttpClientUtil implements Callback{
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static HttpClientUtil instance;
    private OkHttpClient client;

    /**
     * Only the first call's client is kept; once an instance exists, cli is ignored, so a client
     * passed after getDefaultInstance has run has no effect.
     */
    public static HttpClientUtil getInstance(OkHttpClient cli) {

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

    private HttpClientUtil(OkHttpClient cli) {
        // With no client supplied, a client with okhttp defaults is built.
        if (cli == null) {
            client = new OkHttpClient.Builder().build();
        }
        else
            client = cli;
    }

    public OkHttpClient getClient() {
        return client;
    }


    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }


    /**
     * Requires that requestCall.execute() has already run, since getCall() is read here; a null
     * call or callback silently sends nothing.
     */
    public void enqueue(final RequestCall requestCall, final Callback callback) {
        if (requestCall == null || callback == null) {
            return;
        }

        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Logs the request description and the exception message before reporting the
                // failure.
                Logger.error("OkHttp$OkHttpUtil", requestCall.getOkHttpRequest().toString()
                        + "\n" + "onFailure --> \ne:{" + e.getMessage() + "}");

                notifyFailure(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When call.isCanceled() is true, the call is reported as failed with "Canceled"
                // even though a response arrived.
                if (call.isCanceled()) {
                    response.close();
                    notifyFailure(call, new IOException("Canceled"), callback, id);
                } else {
                    // isSuccessful covers codes 200 to 299.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // string() reads the whole body into memory; it is passed on as the
                        // response object.
                        String responseStr = body.string();
                        int code = response.code();
                        Headers headers = response.headers();

                        Logger.error("OkHttp$OkHttpUtil", requestCall.getOkHttpRequest().toString()
                                + "\n" + "onSuccess --> \nresponseCode:{" + code + "}"
                                + "\nresponseHeader:{" + headers.toString() + "}"
                                + "\nresponseString:{" + responseStr + "}");

                        // The callback runs before the body is closed, and on okhttp's callback
                        // thread rather than the caller's.
                        callback.onSuccess(code, responseStr);
                        body.close();
                    } else {
                        // Non-success responses take the failure path. The callback sees the
                        // response code.
                        int code = response.code();
                        response.close();
                        callback.onFailure(code, call.toString());
                    }
                }
            }
        });

    }

    /**
     * e and id are not passed on; the callback always receives -1 and the call's string form.
     */
    private void notifyFailure(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback != null) {
            callback.onFailure(-1, call.toString());
        }
    }


    /**
     * The int is boxed, so only calls whose tag is an Integer equal to requestId are canceled; the
     * id given by setId is not compared.
     */
    public void cancel(int requestId) {
        cancelTag(requestId);
    }

    /**
     * tag must not be null. Queued and running calls of the client's dispatcher whose request tag
     * equals it are canceled.
     */
    public void cancelTag(Object tag) {
        // Calls built in RequestCall.execute come from this client's newBuilder and so share its
        // dispatcher, which is why they show up in these lists.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * config.appTag is the target URL. The body goes through GzipInterceptor, and this instance
     * receives the callbacks.
     */
    public void send(SdkConfig config, RequestParams reportParams, Object tag) {
        // A null tag leaves the request untagged, so cancelTag cannot reach it.
        HttpClientUtil.post()
                .setTag(tag)
                .setUrl(config.appTag)
                .setRequestParams(reportParams)
                .build()
                .addInterceptor(new GzipInterceptor())
                .enqueue(this);
    }

    @Override
    public void onSuccess(int responseCode, Object response) {
        // Reporting stops once debug is false, because ReportManager.addData and flushData return
        // early.
        if (responseCode == 500 || responseCode == 404) {
            SdkConfig.getInstance().setDebug(false);
        }
    }

    @Override
    public void onFailure(int responseCode, Object response) {
        // A 404 or 500 reply arrives here with its HTTP code and turns off further reporting; a -1
        // failure leaves debug unchanged.
        if (responseCode == 500 || responseCode == 404) {
            SdkConfig.getInstance().setDebug(false);
        }
    }
}
