/*
 * Holds the current user's own entry in an admiration list: amount, header and nickname are read
 * as strings, and a missing key becomes an empty string.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 赞助列表 - 自己
 */
public class AdmirationMe extends BaseResponse
{
    public String amount;
    public String header;
    public String nickname;

    @Override
    public void paser(JSONObject json) throws Exception
    {
        super.paser(json);
        amount = json.optString("amount");
        header = json.optString("header");
        nickname = json.optString("nickname");
    }
}
