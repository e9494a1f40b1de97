/*
 * Serializes a result code, status code, an optional "_lt" log type and an optional message into a
 * JSON string, returning null when any put throws.
 */
package com.welrozo.monitor.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 带_lt的报文，继承ResultPayload报文
 */
public class LtPayload extends ResultPayload {
    public String logType;

    @Override
    public String toJson() {
        String data = null;
        try {
            json = new JSONObject();
            json.put("_en", code);
            json.put("_code", statusCode);

            // An empty or null logType leaves "_lt" out of the output.
            if (!TextUtils.isEmpty(logType))
                json.put("_lt", logType);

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
