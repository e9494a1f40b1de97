/*
 * A fluent base class for request builders. Each setter stores its value and returns this cast to
 * T, so a subclass's chained calls keep the subclass type. build() in the subclass turns the
 * collected url, body, headers, params and timeout into a RequestCall.
 */
package com.welrozo.framework.android.http.request;

import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.net.http.call.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder>{
    protected String url;
    protected Object body;
    protected Map<String, String> headers;
    protected RequestParams params;
    protected int timeout;

    public T setParams(RequestParams params) {
        this.params = params;
        return (T)this;
    }

    /**
     * Needs setParams first; without it a checked Exception is thrown and nothing is stored.
     */
    public T addParam(String key, String val) throws Exception {
        if (this.params == null) {
            throw new Exception("No invalidate RequestParam object, u must init RequestParam first");
        } else {
            this.params.put(key, val);
            return (T)this;
        }
    }

    public T setTimeout(int timeout){
        this.timeout = timeout;
        return (T)this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T)this;
    }

    public T setBody(Object body){
        this.body = body;
        return (T)this;
    }

    /**
     * The request tag, for HttpManager.cancel(tag); a GET has no body, so the tag travels as body.
     */
    public T setTag(Object tag){
        return setBody(tag);
    }

    public T tag(Object tag){
        return setTag(tag);
    }

    public T url(String url){
        return setUrl(url);
    }

    public T params(RequestParams params){
        return setParams(params);
    }

    /**
     * The caller's map is stored as given, so a later addHeader writes into that same map.
     */
    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T)this;
    }

    public T addHeader(String key, String val) {
        // A LinkedHashMap keeps headers in the order they were added; adding an existing key
        // replaces its value.
        if (this.headers == null) {
            this.headers = new LinkedHashMap();
        }

        this.headers.put(key, val);
        return (T)this;
    }

    public abstract RequestCall build();
}
