/*
 * Parses only the integer result field into resultCode, which is 0 when missing.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ResultResp extends BaseResponse {
    public int resultCode;
    public int pendingCount;
    public int totalCount;

    @Override
    public void paser(JSONObject json) throws Exception {
        resultCode = json.optInt("result", 0);
    }
}
