/*
 * Reads the stream URL and its link_expired value from the result object of a reply. With a null
 * reply or no result key, liveUrl stays null and linkExpired stays 0.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class LiveUrlResp extends BaseResponse {
    public String liveUrl;
    public int linkExpired;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        if (jsonObject != null && jsonObject.has("result")) {
            // getJSONObject throws if result is present but not an object.
            JSONObject result = jsonObject.getJSONObject("result");
            liveUrl = result.optString("live_url");
            linkExpired = result.optInt("link_expired",0);
        }
    }
}
