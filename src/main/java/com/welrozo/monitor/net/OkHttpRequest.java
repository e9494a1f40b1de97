package com.welrozo.monitor.net;

import e.ab;
import e.ac;
import e.t;

import java.util.Map;

/**
 * Description: 根据okHttp封装的请求类
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected RequestParams params;

    protected int id;

    protected ab.a_2 builder = new ab.a_2();


    protected OkHttpRequest(String url, Object tag, RequestParams params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;

        // This check runs before init(), so builder.a(url) never receives null.
        if (url == null) {
            throw new IllegalArgumentException("Url can not be null");
        }

        // init() calls the overridable initHeaders() from the constructor. An override therefore
        // runs before subclass fields such as PostFormRequest.files are assigned.
        init();
    }

    private void init() {
        builder.a(url);
        if (tag != null) {
            builder.a(tag);
        }
        initHeaders();
    }

    protected void initHeaders() {
        t.a_2 headerBuilder = new t.a_2();
        // Null or empty headers leave builder untouched.
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            headerBuilder.a(key, headers.get(key));
        }
        builder.a(headerBuilder.a());
    }

    protected abstract ac createRequestBody();

    protected abstract ab buildRequest(ac requestBody);

    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    /**
     * Builds a new body on each call, from params as they are at that moment.
     */
    public ab getRequest() {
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
