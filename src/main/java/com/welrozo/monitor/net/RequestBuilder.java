/*
 * Fluent base for request builders: T is the concrete builder type, so every setter returns that
 * type and calls can be chained until build() creates the RequestCall.
 */
package com.welrozo.monitor.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 请求包装类
 */
@SuppressWarnings("unchecked")
public abstract class RequestBuilder<T extends RequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected int id;

    protected RequestParams requestParams;

    public abstract RequestCall build();

    public T setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
        // The unchecked cast holds as long as a subclass passes itself as T, as PostFormBuilder
        // does.
        return (T) this;
    }

    /**
     * Needs setRequestParams first; otherwise it throws instead of creating a parameter set.
     */
    public T addParam(String key, String value) throws Exception{
        if (requestParams != null) {
            requestParams.put(key, value);
        }
        else {
            throw new Exception("No invalidate RequestParam object, u must init RequestParam first");
        }

        return (T) this;
    }

    public T setId(int id) {
        this.id = id;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    public T setTag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * The given map is kept, not copied, so a later addHeader writes into the caller's map.
     */
    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // LinkedHashMap keeps headers in the order they were added.
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return (T) this;
    }
}
