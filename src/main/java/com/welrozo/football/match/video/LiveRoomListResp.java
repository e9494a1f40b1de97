/*
 * Parses a room-list reply: the TV link, the rooms as LiveRoomEntity items in array order, and an
 * optional scoreboard for the match.
 */
package com.welrozo.football.match.video;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomListResp extends BaseResponse {

    /**
     * null rather than empty when the reply has no room_list array.
     */
    public ArrayList<LiveRoomEntity> roomList;
    public int count;
    public String tvlink;

    /**
     * Stays null unless the scoreboard key holds an object.
     */
    public LiveGameEntity scoreboard;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        tvlink = jsonObject.optString("tvlink","");
        JSONArray roomJsonArray = jsonObject.optJSONArray("room_list");
        if (roomJsonArray != null){
            roomList = new ArrayList<LiveRoomEntity>();
            for (int i = 0; i < roomJsonArray.length(); i++){
                LiveRoomEntity roomEntity = new LiveRoomEntity();
                // A non-object element gives null, and LiveRoomEntity.paser then throws a
                // NullPointerException.
                roomEntity.paser(roomJsonArray.optJSONObject(i));
                roomList.add(roomEntity);
            }
        }

        if(jsonObject.has("scoreboard")) {
            JSONObject scoreboardJson = jsonObject.optJSONObject("scoreboard");

            if(scoreboardJson != null){
                scoreboard  = new LiveGameEntity();
                scoreboard.paser(scoreboardJson);
            }
        }

    }
}
