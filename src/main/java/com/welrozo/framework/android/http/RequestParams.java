package com.welrozo.framework.android.http;

import java.util.Map;

/**
 * Request parameters of the app's HTTP requests: the monitor's parameter map, taking any value as
 * its text.
 */
public class RequestParams extends com.welrozo.monitor.net.RequestParams {

    /**
     * Stored as String.valueOf(value); a null key or value is skipped.
     */
    public void put(String key, Object value) {
        if (value != null) {
            put(key, String.valueOf(value));
        }
    }

    public RequestParams addParam(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * The query string, values URL-encoded.
     */
    public String getParamString() {
        return encodeParams();
    }

    /**
     * One "key = value" line per parameter, for logs.
     */
    public String describe() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        return text.toString();
    }
}
