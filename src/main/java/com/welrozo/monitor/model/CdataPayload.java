/*
 * Serializes a result code, a non-negative cost and an optional message into a JSON string under
 * "_en", "_cdata" and "_msg"; unlike the base class it writes no "_code".
 */
package com.welrozo.monitor.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 带_cdata的报文，继承ResultPayload报文
 */
public class CdataPayload extends ResultPayload {
    public float cost;

    @Override
    public String toJson() {
        String data = null;
        try {
            json = new JSONObject();
            json.put("_en", code);
            // Zero, negative and NaN costs all fail this test and are written as 0.
            if (cost > 0) {
                json.put("_cdata", cost);
            } else {
                json.put("_cdata", 0);
            }

            if (!TextUtils.isEmpty(message))
                json.put("_msg", message);
        }
        catch (Exception e) {
            // A JSONException (an infinite cost, for example) lands here, and clearing json makes
            // toJson return null.
            json = null;
        }

        if (null != json)
            data = json.toString();

        return data;
    }
}
