/*
 * Wraps one process-wide OkHttpClient. The static factories start request builders, and their
 * build() produces a RequestCall. execute runs a RequestCall synchronously, while enqueue runs it
 * on OkHttp's dispatcher and maps network errors, cancellation and non-2xx replies to
 * HttpCallback.onFailure, and readable replies to onSuccess. cancel and cancelAll stop calls
 * through the same client's dispatcher. The client given to the first getInstance call is kept,
 * and later arguments are ignored.
 */
package com.welrozo.framework.android.http;

import android.os.Handler;
import android.os.Looper;

import com.welrozo.framework.android.net.http.callback.HttpCallback;
import com.welrozo.framework.android.net.http.call.RequestCall;
import com.welrozo.framework.android.http.request.GetRequest;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {
    /**
     * A negative value, so it cannot collide with an HTTP status. It is reported when no HTTP code
     * exists: an I/O failure or a cancelled call.
     */
    public static final int NETWORK_ERROR_CODE = -404;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile HttpManager instance;
    private OkHttpClient client;
    /**
     * enqueue does not post through this handler, so HttpCallback methods run on OkHttp's
     * background thread.
     */
    private Handler mainHandler;


    /**
     * A null client is replaced with a default OkHttpClient. The handler is bound to the main
     * looper.
     */
    private HttpManager(OkHttpClient client) {
        if (client == null){
            this.client = new OkHttpClient.Builder().build();
        }else {
            this.client = client;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * The null check runs again inside the lock so that two threads racing past the first check
     * create only one instance.
     */
    public static HttpManager getInstance(OkHttpClient client) {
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

    public OkHttpClient getClient() {
        return client;
    }

    public static  GetRequest get(){
        return new GetRequest();
    }

    public static UploadRequestBuilder upload(){
        return new UploadRequestBuilder();
    }

    public static GetRequest newGetRequest(){
        return get();
    }

    public static UploadRequestBuilder newUploadRequest(){
        return upload();
    }

    /**
     * 同步方式执行网络请求
     */
    public Response execute(final RequestCall request)
    {
        Response response = null;
        if (request != null) {
            try {
                response = request.getCall().execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * A null request or callback returns without any notice.
     */
    public void enqueue(final RequestCall request, final HttpCallback callback, final int requestCode, final String tag, final boolean async) {
        if (request == null || callback == null) {
            return;
        }
        request.getRequest().generateRequest();
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nonFailure --> e:{" + e.getMessage() + "}");
                callback.onFailure(e, e.toString(), requestCode, tag, NETWORK_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // When call.isCanceled() is true, the result is reported as a "Canceled" failure
                // with NETWORK_ERROR_CODE, not an HTTP code.
                if (call.isCanceled()){
                    IOException e = new IOException("Canceled");
                    callback.onFailure(e, e.toString(), requestCode, tag, NETWORK_ERROR_CODE);
                    LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nrequest been cancle " + e.toString());
                    response.close();
                    return;
                }
                // When response.isSuccessful() is false, onFailure receives the HTTP code from
                // response.code() instead of NETWORK_ERROR_CODE.
                if (!response.isSuccessful()){
                    final IOException e = new IOException("request failed, response code id:" + response.code());
                    callback.onFailure(e, e.toString(), requestCode, tag, response.code());
                    LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nrequest fail  " + e.toString() + ",response code " + response.code());
                    response.close();
                    return;
                }
                response.cacheResponse();
                response.networkResponse();
                // string() reads the whole body, so the callbacks should use responseString and
                // not read responseBody again. The body is closed right after both callbacks
                // return.
                final ResponseBody responseBody = response.body();
                final String responseString = responseBody.string();
                final int responseCode = response.code();
                final Headers responseHeader = response.headers();
                LogUtil.e("OkHttp$OkHttpUtil", request.getRequest().toString() + "\nonSuccess --> responseCode:{" + responseCode + "}\nresponseHeader:{" + responseHeader.toString() + "}responseString:{" + responseString + "}");
                // Both onSuccess overloads fire for every successful response, in this order.
                callback.onSuccess(responseCode, responseString, responseBody, requestCode, tag, async);
                callback.onSuccess(responseCode, responseString, responseBody, requestCode, responseCode, responseHeader, responseBody);
                responseBody.close();
            }
        });
    }



    /**
     * Boxes to Integer, so tag 5 matches a request tagged with Integer 5 but not with Long 5 or
     * "5", because matching uses equals.
     */
    public void cancel(int tag) {
        cancel(Integer.valueOf(tag));
    }

    /**
     * Walks the queued and running calls of the client's dispatcher and cancels each call whose
     * request tag equals tag. tag must be non-null.
     */
    public void cancel(Object tag) {
        // A call cancelled here reports through enqueue's callback as onFailure with
        // NETWORK_ERROR_CODE, either through OkHttp's onFailure or through the isCanceled check.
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

    public void cancelAll() {
        LogUtil.e("OkHttp$OkHttpUtil","Cancel all requests");
        client.dispatcher().cancelAll();
    }



    public static class HttpMethod {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";
    }
}
