/*
 * Parses one socket push for a live room. The game id, online count, status, room, incremental
 * flag and pid are read at the top level. The scoreboard, the GiftData content and the top notices
 * come from the nested result object. Without result, only the top-level fields are written, and
 * scoreboardEntity and tops stay as they were.
 */
package com.welrozo.football.match.video;

import com.welrozo.football.data.GiftData;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.entity.ChatTop;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveSocketResponse extends GiftData {

    public String peopleNum;
    public int gid;
    public int pid;
    public int gameChanged;
    public int alertType;
    public int roomLiveType;
    public int status;
    public String room;
    public ScoreboardEntity scoreboardEntity;
    /**
     * True when the push carries only the lines after the last pid the room saw.
     */
    public boolean isIncremental;
    /**
     * Top notices pushed with the play-by-play.
     */
    public ArrayList<ChatTop> tops;

    public int page;
    public int pageCount;
    public int allCount;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        gid = jsonObject.optInt("gid");
        // Kept as a string and defaults to the empty string when online is absent.
        peopleNum = jsonObject.optString("online", "");
        status = jsonObject.optInt("status");
        room = jsonObject.optString("room");
        isIncremental = jsonObject.optInt("incremental") == 1;
        // Writes the roomPid inherited from GiftData, using -1 when pid is absent; the pid field
        // of this class is not written here.
        roomPid = jsonObject.optInt("pid", -1);
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            JSONObject scoreJson = result.optJSONObject("scoreboard");
            if (scoreJson != null) {
                // Replaced only when result carries a scoreboard object, so a push without one
                // keeps the earlier entity on a reused instance.
                scoreboardEntity = new ScoreboardEntity();
                scoreboardEntity.paser(scoreJson);
            }
            // GiftData reads from result, not from the top level, so the keys it needs must sit
            // inside result.
            super.paser(result);
            // Passes null to ChatTop.parseList when tops is absent or not an array.
            tops = ChatTop.parseList(result.optJSONArray("tops"));
        }
    }

    @Override
    public String toString() {
        // Includes dataList inherited from GiftData along with the class's own fields.
        return "LiveSocketResp{" +
                "dataList=" + dataList +
                "allCount=" + allCount +
                ", pageCount=" + pageCount +
                ", page=" + page +
                ", people_num='" + peopleNum + '\'' +
                ", game_changed=" + gameChanged +
                ", alert_type=" + alertType +
                ", room_live_type=" + roomLiveType +
                ", status=" + status +
                ", pid=" + pid +
                ", gid=" + gid +
                ", room='" + room + '\'' +
                ", scoreboardEntity=" + scoreboardEntity +
                '}';
    }
}
