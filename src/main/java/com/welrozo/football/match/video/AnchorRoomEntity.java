/*
 * Maps one anchor room object onto public fields. Missing numbers become 0 and missing strings
 * become the empty string, as optInt and optString give. The caller must pass a non-null object.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class AnchorRoomEntity extends BaseResponse {
    public int id;
    public String count;
    public String name;
    public String anchorList;
    public String cover;
    public boolean isLive;
    public int liveType;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        id  = jsonObject.optInt("id");
        count = jsonObject.optString("count");
        name = jsonObject.optString("name");
        anchorList = jsonObject.optString("anchor_list");
        cover = jsonObject.optString("cover");
        isLive = jsonObject.optInt("is_live") == 0 ? true : false;
        liveType = jsonObject.optInt("live_type");
    }
}
