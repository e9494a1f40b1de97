package com.welrozo.framework.android.net.http.call;

import com.welrozo.framework.android.http.RequestParams;

import java.util.Map;

import okhttp3.Request;

/**
 * One GET request: url (its query already appended by GetRequest), tag and headers. The okhttp
 * Request is made once, by generateRequest.
 */
public class GetCall {
    protected String url;
    /**
     * The okhttp request tag, which HttpManager.cancel(tag) matches.
     */
    protected Object tag;
    protected RequestParams params;
    protected Map<String, String> headers;
    /**
     * Milliseconds for connect, read and write; 0 keeps the shared client's.
     */
    protected int timeout;
    private Request request;

    public GetCall(String url, Object tag, RequestParams params, Map<String, String> headers, int timeout) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.timeout = timeout;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        if (request == null) {
            Request.Builder builder = new Request.Builder().url(url);
            if (tag != null) {
                builder.tag(tag);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = buildRequest(builder);
        }
        return request;
    }

    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url='" + url + "', tag=" + tag + ", params=" + params
                + ", headers=" + headers + "}";
    }
}
