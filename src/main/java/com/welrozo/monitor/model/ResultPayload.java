/*
 * Holds a result code, status code and message and serializes them to JSON; each subclass
 * overrides toJson and rebuilds the shared json field itself.
 */
package com.welrozo.monitor.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 报文（请在JSONObject基础上继续扩展）
 */
public class ResultPayload {
    public ResultPayload() {}

    public int code;          //返回码
    public int statusCode;    //状态码
    public String message;    //消息

    public JSONObject json;

    /**
     * 封装基本json
     */
    public String toJson() {
        json = new JSONObject();
        try {
            json.put("_en", code);
            json.put("_code", statusCode);

            if (!TextUtils.isEmpty(message))
                json.put("_msg", message);
        }
        catch (Exception e) {
            // DO NOTHING
        }
        // Unlike the subclasses, a failed put still returns the partly filled object's string here
        // instead of null.
        return json.toString();
    }
}
