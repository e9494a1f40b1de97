/*
 * Lets the base class parse the common part of the reply, then reads follow counts from its data
 * object; without data, follow and following stay 0.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class FollowResp extends BaseResponse {

    public int follow;
    public int following;
   public int code;
   public String message;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        super.paser(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            follow = data.optInt("follow");
            following = data.optInt("following");
        }

    }
}
