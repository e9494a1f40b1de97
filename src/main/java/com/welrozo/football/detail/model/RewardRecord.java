/*
 * Parses one reward record after the base parse into private fields read through getters: amount
 * as a double defaulting to 0, uid as a long, and header and nickname as strings.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class RewardRecord extends BaseResponse{
    private double amount;
    private long uid;
    private String header;
    private String nickname;

    @Override
    public void paser(JSONObject json) throws Exception {
        super.paser(json);
        amount = json.optDouble("amount", 0);
        // uid is 0 when the key is missing or not numeric.
        uid = json.optLong("uid");
        header = json.optString("header");
        nickname = json.optString("nickname");
    }

    /**
     * A fractional amount is kept. amount is set only by paser; there is no setter.
     */
    public double getAmount() {
        return amount;
    }

    public long getUid() {
        return uid;
    }
    /**
     * Setters exist only for uid, header and nickname, and a later paser call overwrites them.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
