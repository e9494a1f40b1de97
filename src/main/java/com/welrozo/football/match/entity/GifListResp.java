/*
 * Parses the result array into LiveAtlasEntity items in array order, plus an is_login flag read as
 * an int that is 0 when missing.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class GifListResp extends BaseResponse implements Serializable {
    public ArrayList<LiveAtlasEntity> gifList;
    public int isLogin;

    @Override
    public void paser(JSONObject json) throws Exception {
        // A fresh list on each call, so parsing twice does not keep the old items.
        gifList = new ArrayList<LiveAtlasEntity>();
        JSONArray resultArray = json.optJSONArray("result");
        for (int i = 0; i < resultArray.length(); i++) {
            // Each element is cast to JSONObject, so the array must hold only objects.
            JSONObject item = (JSONObject) resultArray.get(i);
            LiveAtlasEntity gifs = new LiveAtlasEntity();
            gifs.paser(item);
            gifList.add(gifs);
        }
        isLogin = json.optInt("is_login");
    }

    @Override
    public String toString() {
        return "GetGifEntity{" +
                "result=" + gifList +
                ", is_login=" + isLogin +
                '}';
    }
}
