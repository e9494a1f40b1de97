/*
 * Parses a result object into status, balance and interval, plus a list of ChatTop entries built
 * one per element of its data array, in array order.
 */
package com.welrozo.football.match.video;

import java.util.ArrayList;

import com.welrozo.football.match.entity.ChatTop;
import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListResp extends BaseResponse{
    /**
     * Created once per instance and only ever appended to, so calling paser twice on the same
     * object adds the entries again.
     */
    public ArrayList<ChatTop> gameList = new ArrayList<ChatTop>();
    public int status;
    public int balance;
    public int interval;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // getJSONObject throws if result is missing or not an object, so the whole parse fails
        // instead of leaving defaults.
        JSONObject jsonRes = jsonObject.getJSONObject("result");
        status = jsonRes.optInt("status");
        balance = jsonRes.optInt("balance");
        interval = jsonRes.optInt("interval");

        JSONArray gameJsonArray = jsonRes.optJSONArray("data");
        // A missing data array leaves gameList empty, not null.
        if (gameJsonArray != null){
            for (int i = 0; i < gameJsonArray.length(); i++) {
                ChatTop chatTopEntity = new ChatTop();
                chatTopEntity.paser(gameJsonArray.optJSONObject(i));
                gameList.add(chatTopEntity);
            }
        }

    }
}
