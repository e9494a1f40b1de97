/*
 * Parses an admiration list response after the base parse. From the result object it reads an
 * optional me entry into AdmirationMe, each data element into an Admirer, and the paging flag and
 * total count.
 */
package com.welrozo.football.detail.model;

import com.welrozo.football.detail.activity.AdmirationListActivity;
import com.welrozo.framework.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmirationListResponse extends BaseResponse implements Serializable {
    public AdmirationMe me;
    public ArrayList<AdmirationListActivity.Admirer> users;
    public boolean hasMe;
    public boolean hasNextPage;
    public int totalPeople;

    @Override
    public void paser(JSONObject json) throws Exception {
        super.paser(json);

        // If result is absent, users stays null and hasMe, hasNextPage and totalPeople keep their
        // defaults.
        JSONObject results = (JSONObject) json.opt("result");
        if(results != null) {
            if (results.has("me")){
                JSONObject meObj = (JSONObject) results.opt("me");
                this.me = new AdmirationMe();
                me.paser(meObj);
                hasMe = true;
            }else{
                hasMe = false;
            }
            JSONArray dataArray = results.optJSONArray("data");
            // When result is present, users is always a new list, and it is empty when data is
            // missing or empty.
            users = new ArrayList<AdmirationListActivity.Admirer>();
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    AdmirationListActivity.Admirer user = new AdmirationListActivity.Admirer();
                    JSONObject ob = (JSONObject) dataArray.get(i);
                    user.nickName = ob.optString("nickname", "");
                    // amount is kept as a string and defaults to "0"; puid becomes -1 when it is
                    // missing or not a number.
                    user.donatedNum = ob.optString("amount","0");
                    user.uid = ob.optLong("puid",-1);
                    user.headUrl = ob.optString("header");
                    users.add(user);
                }
            }
            // Any nonzero value counts as true; a missing key reads as 0, which gives false.
            hasNextPage =  results.optInt("hasNextPage") != 0;
            totalPeople = results.optInt("total_people");
        }
    }
}
