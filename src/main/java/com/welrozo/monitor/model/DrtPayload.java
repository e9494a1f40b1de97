/*
 * Serializes a result code, status code, a "_drt" value and optional URL, app name and message
 * into a JSON string, returning null when building the object fails.
 */
package com.welrozo.monitor.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 带_drt的报文，继承ResultPayload报文
 */
public class DrtPayload extends ResultPayload {
    public String drt;
    public String url;
    public String appName;

    @Override
    public String toJson() {
        String data = null;
        try {
            json = new JSONObject();
            json.put("_en", code);
            json.put("_code", statusCode);

            // A null or empty drt is written as "0", so "_drt" is present in every string this
            // method returns.
            if (!TextUtils.isEmpty(drt))
                json.put("_drt", drt);
            else
                json.put("_drt", "0");


            if (!TextUtils.isEmpty(url))
                json.put("_url", url);

            if (!TextUtils.isEmpty(appName))
                json.put("_an", appName);

            if (!TextUtils.isEmpty(message))
                json.put("_msg", message);
        }
        catch (Exception e) {
            json = null;
        }

        // json is null only when a put threw, so the caller gets null instead of a partial object.
        if (null != json)
            data = json.toString();

        return data;
    }
}
