/*
 * Turns a reply whose result is an array of video sources into a linked list of VideoItem objects
 * in array order. Each item copies the game id, order number, name, url, pay flag, type and id,
 * plus the creating and updating user and time. An empty or missing array leaves videoList null,
 * not empty. toString prints the list as it stands.
 */
package com.welrozo.football.match.video;

import java.util.LinkedList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSourceEntity extends BaseResponse {

    public LinkedList<VideoItem> videoList;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        JSONArray jsonArray = jsonObject.optJSONArray("result");
        // The length check means a present but empty array also leaves videoList null.
        if (jsonArray != null && jsonArray.length() >0){
            videoList = new LinkedList<VideoItem>();
            for (int i = 0; i< jsonArray.length();i++){
                VideoItem videoItem = new VideoItem();
                // Any element that is not an object, JSON null included, makes the cast throw a
                // ClassCastException.
                videoItem.paser((JSONObject) jsonArray.opt(i));
                videoList.add(videoItem);
            }
        }
    }

    @Override
    public String toString() {
        return "VideoSourceEntity{" +
                "videoList=" + videoList +
                '}';
    }

    /**
     * Not a static class, so each VideoItem is tied to the VideoSourceEntity instance that creates
     * it and cannot be built without one.
     */
    public class VideoItem extends BaseResponse{

        public int gameId;
        public int orderNum;
        public String name;
        public String url;
        public int isPay;
        /**
         * create_time and update_time are read as longs and kept as their raw values, with no unit
         * conversion.
         */
        public long createTime;
        public int createUid;
        public long updateTime;
        public int updateUid;
        public int id;
        public int type;

        @Override
        public void paser(JSONObject jsonObject) throws Exception {
            gameId = jsonObject.optInt("game_id");
            orderNum = jsonObject.optInt("order_num");
            name = jsonObject.optString("name");
            url = jsonObject.optString("url");
            isPay = jsonObject.optInt("is_pay");
            createTime = jsonObject.optLong("create_time");
            createUid = jsonObject.optInt("create_uid");
            updateTime = jsonObject.optLong("update_time");
            updateUid = jsonObject.optInt("update_uid");
            id = jsonObject.optInt("id");
            type = jsonObject.optInt("type");

        }
    }
}
