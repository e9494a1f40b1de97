/*
 * Parses the base response through super.paser, then reads code and expire from the nested result
 * object; both stay 0 when result or a key is missing.
 */
package com.welrozo.football.account.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ExpireResult extends BaseResponse {

    public int code;

    public int expire;

    @Override
    public void paser(JSONObject root) throws Exception {
        super.paser(root);

        JSONObject resultObj = root.optJSONObject("result");
        if (resultObj != null) {
            code = resultObj.optInt("code", 0);
            expire = resultObj.optInt("expire", 0);
        }

    }

}
