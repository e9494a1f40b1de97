/*
 * Serializes only the result code, status code and optional message, matching the base class
 * except that a failed put yields null.
 */
package com.welrozo.monitor.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 通用内容使用的报文，继承ResultPayload报文
 */
public class SimplePayload extends ResultPayload {
    @Override
    public String toJson() {
        String data = null;
        try {
            json = new JSONObject();
            json.put("_en", code);
            json.put("_code", statusCode);

            if (!TextUtils.isEmpty(message))
                json.put("_msg", message);
        }
        catch (Exception e) {
            json = null;
        }

        if (null != json)
            data = json.toString();

        return data;
    }
}
