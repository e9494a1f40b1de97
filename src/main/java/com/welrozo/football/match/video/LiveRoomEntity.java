/*
 * Maps one room entry of a room list onto public fields, including a description. Missing numbers
 * become 0 and missing strings become empty, except liveType, which defaults to 1.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class LiveRoomEntity extends BaseResponse {
    public int id;
    public String count;
    public String name;
    public String anchorList;
    public String desc;
    public String cover;
    public boolean isLive;
    public int liveType;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        id  = jsonObject.optInt("id");
        count = jsonObject.optString("count");
        name = jsonObject.optString("name");
        anchorList = jsonObject.optString("anchor_list");
        desc = jsonObject.optString("desc");
        cover = jsonObject.optString("cover");
        isLive = jsonObject.optInt("is_live") == 0 ? true : false;
        liveType = jsonObject.optInt("live_type",1);
    }
}
