package com.welrozo.framework.android.http;

import android.os.Handler;
import android.os.Looper;

import com.welrozo.framework.android.net.http.callback.HttpCallback;
import com.welrozo.framework.android.net.http.call.RequestCall;
import com.welrozo.framework.android.http.request.GetRequest;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.util.LogUtil;

import e.ad;
import e.ae;
import e.e_2;
import e.f_2;
import e.t;
import e.y;

import java.io.IOException;

/**
 * Process-wide entry point. The client passed on the first getInstance call is kept for the life
 * of the process.
 */
public class HttpManager {
    public static final int NETWORK_ERROR_CODE = -404;
    /**
     * volatile is required so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile HttpManager instance;
    private y client;
    private Handler mainHandler;


    /**
     * A null client is replaced with one built by y.a_2().c(). The handler is bound to the main
     * looper.
     */
    private HttpManager(y client) {
        if (client == null){
            this.client = new y.a_2().c();
        }else {
            this.client = client;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Only the first call's client is used. Once the instance exists, the argument is ignored even
     * if it is non-null.
     */
    public static HttpManager getInstance(y client) {
        if (instance == null) {
            synchronized (HttpManager.class){
                if(instance == null){
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    public static HttpManager getInstance(){
        return getInstance(null);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public y getClient() {
        return client;
    }

    public static  GetRequest get(){
        return new GetRequest();
    }

    public static UploadRequestBuilder upload(){
        return new UploadRequestBuilder();
    }

    /**
     * 同步方式执行网络请求
     */
    public ad execute(final RequestCall request)
    {
        // Blocks the calling thread. Returns null when request is null or the call throws
        // IOException, so callers must check for null.
        ad response = null;
        if (request != null) {
            try {
                response = request.getCall().b();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * A null request or callback returns without notifying anyone. generateRequest runs before the
     * call is enqueued.
     */
    public void enqueue(final RequestCall request, final HttpCallback callback, final int requestCode, final String tag, final boolean async) {
        if (request == null || callback == null) {
            return;
        }
        request.getRequest().generateRequest();
        request.getCall().a(new f_2() {
            @Override
            public void onFailure(e_2 call, final IOException e) {
                LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nonFailure --> e:{" + e.getMessage() + "}");
                callback.onFailure(e, e.toString(), requestCode, tag, NETWORK_ERROR_CODE);
            }

            @Override
            public void onResponse(e_2 call, final ad response) throws IOException {
                // When call.e() is true, the result is reported as a "Canceled" failure with
                // NETWORK_ERROR_CODE, not an HTTP code.
                if (call.e()){
                    IOException e = new IOException("Canceled");
                    callback.onFailure(e, e.toString(), requestCode, tag, NETWORK_ERROR_CODE);
                    LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nrequest been cancle " + e.toString());
                    return;
                }
                // When response.d() is false, onFailure receives the HTTP code from response.c()
                // instead of NETWORK_ERROR_CODE.
                if (!response.d()){
                    final IOException e = new IOException("request failed, response code id:" + response.c());
                    callback.onFailure(e, e.toString(), requestCode, tag, response.c());
                    LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nrequest fail  " + e.toString() + ",response code " + response.c());
                    return;
                }
                response.l();
                response.k();
                final ae responseBody = response.h();
                final String responseString = responseBody.g();
                final int responseCode = response.c();
                final t responseHeader = response.g();
                LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nonSuccess --> responseCode:{" + responseCode + "}\nresponseHeader:{" + responseHeader.toString() + "}responseString:{" + responseString + "}");
                // Both onSuccess overloads run on every success, in this order. The second one
                // gets the headers but not tag or async.
                callback.onSuccess(responseCode, responseString, responseBody, requestCode, tag, async);
                callback.onSuccess(responseCode, responseString, responseBody, requestCode, responseCode, responseHeader, responseBody);
                // The body is closed only after both callbacks return, so callbacks must finish
                // using responseBody before returning.
                responseBody.close();
            }
        });
    }



    /**
     * Boxes the int so it matches tags compared with equals in cancel(Object).
     */
    public void cancel(int tag) {
        cancel(Integer.valueOf(tag));
    }

    /**
     * Walks both call lists from client.u() and cancels each call whose a().e() equals tag. tag
     * must be non-null.
     */
    public void cancel(Object tag) {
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

    public void cancelAll() {
        LogUtil.e("OkHttp$OkHttpUtil","Cancel all requests");
        client.u().d();
    }



    public static class HttpMethod {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";
    }
}
