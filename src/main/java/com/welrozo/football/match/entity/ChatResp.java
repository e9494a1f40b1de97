/*
 * Parses a chat poll response into public fields. Online counts, direc, pid values and
 * room_live_type come from the top-level object. Scoreboard, power, notices, chat messages and the
 * casino question come from its result object. Keys that are absent leave counters at -1 or 0 and
 * objects at null, and messages with empty content are dropped.
 */
package com.welrozo.football.match.entity;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.data.GiftData;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.video.GiftEntity;
import com.welrozo.framework.android.model.BaseResponse;

public class ChatResp extends BaseResponse {

    public LinkedList<ChatMessage> chatList;

    public ScoreboardEntity scoreboard;
    public long lastVId;

    public int pid;

    public int pidOld;

    /**
     * Empty string, not null, when the key is missing.
     */
    public String direc;

    /**
     * Both stay null when missing, because optString is given a null fallback.
     */
    public String online;

    public String onlineNum;

    /**
     * Length of the data array as received, including messages dropped later; for example, 5
     * entries with 2 empty gives size 5 but 3 items in chatList. It stays 0 when the array is
     * missing.
     */
    public int size;

    public ScoreboardEntity score;

    /**
     * Both are -1 when result lacks the key, which tells a missing value apart from a real 0.
     */
    public int totalPower;

    public int power;

    public ChatTop chatTop;

    /**
     * 1 asks the room to show the switch notice.
     */
    public int switchNotice;

    /**
     * Null, not an empty list, when result has no tops array.
     */
    public ArrayList<ChatTop> tops;

    public int gameChanged;

    public int alertType;

    public int roomLiveType;

    public ZhuboChat zhuboChat;

    public GiftData.Casino casino;

    public int teamId;

    public int gid;

    public ArrayList<GiftEntity> giftList;

    public String extraTextA;

    public String extraTextB;

    @Override
    public void paser(JSONObject data) throws Exception {
        online = data.optString("online", null);
        onlineNum = data.optString("online_num", null);
        direc = data.optString("direc", "");
        // pid falls back to 0 when missing, while pidOld falls back to -1.
        pid = data.optInt("pid");
        pidOld = data.optInt("pid_old", -1);
        roomLiveType = data.optInt("room_live_type", 0);
        // Every field below is read from result, so the response must contain it.
        JSONObject result = data.optJSONObject("result");

        // Parsed only when present; otherwise scoreboard stays null.
        JSONObject obj = result.optJSONObject("scoreboard");
        if (obj != null) {
            scoreboard = new ScoreboardEntity();
            scoreboard.paser(obj);
        }

        totalPower = result.optInt("total_power", -1);
        power = result.optInt("power", -1);
        teamId = result.optInt("team_id", -1);
        gid = result.optInt("gid", -1);
        gameChanged = result.optInt("game_changed", 0);
        alertType = result.optInt("alert_type", 0);

        // The same scoreboard object is parsed a second time into score.
        if (result.has("scoreboard")) {
            JSONObject scoreboardObj = result.getJSONObject("scoreboard");
            if (scoreboardObj != null) {
                score = new ScoreboardEntity();
                score.paser(scoreboardObj);
            }
        }

        switchNotice = result.optInt("switch_notice", 0);
        tops = ChatTop.parseList(result.optJSONArray("tops"));

        if (result.has("chat_top")) {
            chatTop = new ChatTop();
            chatTop.paser(result.optJSONObject("chat_top"));
        }

        if (result.has("zhubo_chat")) {
            zhuboChat = new ZhuboChat();
            zhuboChat.paser(result.optJSONObject("zhubo_chat"));
        }

        JSONArray array = result.optJSONArray("data");

        if (array != null) {
            size = array.length();

            // An empty array leaves chatList null rather than empty.
            if (size > 0) {
                chatList = new LinkedList<ChatMessage>();

                for (int i = 0; i < size; i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    ChatMessage entity = new ChatMessage();
                    entity.paser(jsonObj);
                    // Only the exact empty string is skipped; a null content is kept because
                    // "".equals(null) is false.
                    if (!"".equals(entity.content))
                        chatList.add(entity);
                }
            }
        }

        // The casino is filled key by key rather than through a paser method.
        JSONObject casinoObj = result.optJSONObject("casino");
        if (casinoObj != null) {
            casino = new GiftData.Casino();
            casino.casinoId = casinoObj.optInt("casino_id");
            casino.content = casinoObj.optString("content");
            casino.maxBet = casinoObj.optInt("max_bet");
            casino.userCount = casinoObj.optInt("user_count");

            casino.desc = casinoObj.optString("desc");
            casino.statusId = casinoObj.optJSONObject("status").optInt("id");
            casino.statusDesc = casinoObj.optJSONObject("status").optString("desc");
            casino.expire = casinoObj.optInt("expire");

            JSONArray answerArray = casinoObj.optJSONArray("answers");
            if (answerArray != null && answerArray.length() > 0) {
                for (int j = 0; j < answerArray.length(); j++) {
                    JSONObject answerJson = answerArray.getJSONObject(j);
                    // Answers are appended in array order to casino.answers, which must already
                    // exist once a Casino is constructed.
                    casino.answers.add(new GiftData.Casino.Answer(answerJson.optInt("answer_id"), answerJson.optString("title")));
                }
            }
        }

    }

    /**
     * Prints score but not scoreboard, and prints giftList as an empty string.
     */
    @Override
    public String toString() {
        return "ChatResp{" + "mList=" + chatList + ", lastVId=" + lastVId + ", pid=" + pid + ", pid_old=" + pidOld
                + ", direc='" + direc + '\'' + ", online='" + online + '\'' + ", size=" + size + ", score=" + score
                + ", giftList=" + "" + ", chatTop=" + chatTop + ", game_changed=" + gameChanged + ", alert_type="
                + alertType + ", room_live_type=" + roomLiveType + ", casino=" + casino + ", zhuboChat=" + zhuboChat
                + ", total_power=" + totalPower + ", power=" + power + ", team_id=" + teamId + ", gid=" + gid + '}';
    }
}
