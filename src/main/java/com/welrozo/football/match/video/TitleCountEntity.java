/*
 * Holds one title and count pair, as used for a gift's send_list entries; paser throws on a null
 * object.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class TitleCountEntity extends BaseResponse {

    public int count;
    public String title;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        title = jsonObject.optString("title");
        count = jsonObject.optInt("count");
    }
}
