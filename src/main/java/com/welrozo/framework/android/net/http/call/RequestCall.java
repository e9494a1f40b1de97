package com.welrozo.framework.android.net.http.call;

import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.client.handler.PreRequestHandler;
import com.welrozo.framework.android.http.okhttp.interceptor.ExceptionInterceptor;
import com.welrozo.framework.android.net.http.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A prepared request and the interceptors it runs through. The okhttp Call is made on first use,
 * from HttpManager's client (its dispatcher is shared, so cancel by tag reaches it).
 */
public class RequestCall {
    private final GetCall request;
    private Interceptor exceptionInterceptor;
    private final List<Interceptor> interceptors = new ArrayList<Interceptor>();
    private Call call;

    public RequestCall(GetCall request) {
        this.request = request;
    }

    public GetCall getRequest() {
        return request;
    }

    public RequestCall addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RequestCall addHandler(Interceptor handler) {
        return addInterceptor(handler);
    }

    /**
     * Runs before every other interceptor, so it sees what they throw.
     */
    public RequestCall setExceptionInterceptor(ExceptionInterceptor interceptor) {
        exceptionInterceptor = interceptor;
        return this;
    }

    public RequestCall addPreHandler(PreRequestHandler handler) {
        return setExceptionInterceptor(handler);
    }

    public Call getCall() {
        if (call == null) {
            OkHttpClient client = HttpManager.getInstance().getClient();
            if (exceptionInterceptor != null || !interceptors.isEmpty() || request.timeout > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (request.timeout > 0) {
                    builder.connectTimeout(request.timeout, TimeUnit.MILLISECONDS)
                            .readTimeout(request.timeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(request.timeout, TimeUnit.MILLISECONDS);
                }
                if (exceptionInterceptor != null) {
                    builder.addInterceptor(exceptionInterceptor);
                }
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
                client = builder.build();
            }
            call = client.newCall(request.generateRequest());
        }
        return call;
    }

    /**
     * Sends the request in the background; the callback hears of it with requestCode and url. A
     * request given no tag is tagged with requestCode, so HttpManager.cancel(requestCode) reaches
     * it.
     */
    public void execute(HttpCallback callback, int requestCode, String url, boolean cache) {
        if (request.tag == null) {
            request.tag = Integer.valueOf(requestCode);
        }
        HttpManager.getInstance().enqueue(this, callback, requestCode, url, cache);
    }

    public void enqueue(HttpCallback callback, int requestCode, String url, boolean cache) {
        execute(callback, requestCode, url, cache);
    }
}
