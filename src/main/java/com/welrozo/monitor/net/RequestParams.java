/*
 * Holds request parameters as string pairs in a ConcurrentHashMap and renders them three ways: a
 * key-sorted string with a salt for signing, a plain joined string, and a joined string with
 * URL-encoded values. The put methods filter out nulls because the map accepts neither null keys
 * nor null values.
 */
package com.welrozo.monitor.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 请求参数
 */
public class RequestParams implements Serializable{
    protected static final String TAG = "OkRequestParams";
    /**
     * Used only by encodeParams.
     */
    protected String encoding = "UTF-8";
    private static final long serialVersionUID = 1L;
    /**
     * Public and returned by getParams, so callers can change the map directly, bypassing the null
     * checks in put.
     */
    public final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

    public void setContentEncoding(final String encoding) {
        if(encoding != null) {
            this.encoding = encoding;
        } else {
            Log.d(TAG, "setContentEncoding called with null attribute");
        }
    }

    public String buildSignString(String salt) {
        // Sorts a copy of the entries by key so the string does not depend on the map's iteration
        // order.
        List<Map.Entry<String,String>> sortParams = new ArrayList<Map.Entry<String,String>>(params.entrySet());
        Collections.sort(sortParams, new Comparator<Map.Entry<String,String>>(){
            @Override
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey().toString());
            }
        });

        StringBuilder sb = new StringBuilder();
        for ( Map.Entry<String,String> entry : sortParams )
        {
            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        String postString = sb.toString();
        // The salt is appended with no separator: {b=2, a=1} with salt "S" gives "a=1&b=2S". Keys
        // and values are not encoded.
        postString += salt;
        return postString;
    }

    public RequestParams() {
        // The cast picks the Map constructor, which does nothing for null, leaving an empty set.
        this((Map)null);
    }

    public RequestParams(Map<String, String> source) {
        if(source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }


    public void put(String key, String value) {
        // A null key or value is dropped silently; an empty string is stored.
        if(key != null && value != null) {
            params.put(key, value);
        }
    }

    public String get(String key) {
        String value = "";
        if(key != null) {
            // A missing key yields null from the map, which isEmpty turns into "".
            value = params.get(key);
        }

        // Absent, null-key and empty values all come back as "", so callers cannot tell them
        // apart.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void putInt(String key, int value) {
        if(key != null)
        {
            params.put(key, String.valueOf(value));
        }
    }

    public void putLong(String key, long value) {
        if(key != null)
        {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Removes a parameter from the request.
     *
     * @param key the key name for the parameter to remove
     */
    public void remove(String key) {
        // A null key makes ConcurrentHashMap throw NullPointerException.
        params.remove(key);
    }


    /**
     * Check if a parameter is defined.
     *
     * @param key the key name for the parameter to check existence.
     * @return Boolean
     */
    public boolean containsKey(String key) {
        // A null key throws NullPointerException; otherwise a present key always has a non-null
        // value, since null values are never stored.
        return null != this.params.get(key);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Order follows the map's iteration, not key order, and values are not encoded.
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }


        return result.toString();
    }

    public ConcurrentHashMap<String, String> getParams() {
        return params;
    }


    public String encodeParams() {
        StringBuilder result = new StringBuilder();
        try {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                if (result.length() > 0) {
                    result.append("&");
                }

                result.append(entry.getKey());
                result.append("=");
                // Only values are encoded, e.g. "a b" becomes "a+b" in UTF-8; keys are written as
                // they are.
                result.append(URLEncoder.encode(entry.getValue(), encoding));
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown encoding discards everything built so far.
            return "";
        }

        return result.toString();
    }
}
