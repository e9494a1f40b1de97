/*
 * Base for okhttp requests: the constructor stores URL, tag, parameters, headers and id, then
 * fills a shared Request.Builder with URL, tag and headers. Subclasses supply the body through
 * createRequestBody and finish the request in buildRequest; getRequest chains the two, and
 * buildCall wraps this object in a RequestCall.
 */
package com.welrozo.monitor.net;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description: 根据okHttp封装的请求类
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected RequestParams params;

    protected int id;

    protected Request.Builder builder = new Request.Builder();


    /**
     * init() runs inside this constructor, before a subclass's own fields are assigned, so an
     * override of initHeaders cannot rely on them.
     */
    protected OkHttpRequest(String url, Object tag, RequestParams params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;

        // This check runs before init(), so builder.url(url) never receives null.
        if (url == null) {
            throw new IllegalArgumentException("Url can not be null");
        }

        // A null url throws IllegalArgumentException before the builder is touched.
        init();
    }

    private void init() {
        builder.url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        initHeaders();
    }

    protected void initHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty map returns before builder.headers is called, leaving the builder
        // without headers.
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        // headers() replaces every header already on the builder with this set.
        builder.headers(headerBuilder.build());
    }

    protected abstract RequestBody createRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    public Request getRequest() {
        // Each call creates a fresh body but reuses the same builder.
        return buildRequest( createRequestBody());
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "OkHttpRequest{" +
                "url='" + url + '\'' +
                ", tag=" + tag +
                ", params=" + params +
                ", headers=" + headers +
                ", id=" + id +
                ", builder=" + builder +
                '}';
    }
}
