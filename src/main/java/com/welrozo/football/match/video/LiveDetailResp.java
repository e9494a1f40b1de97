/*
 * Builds the full state of a live match room from the room-detail reply. This covers the gift data
 * handled by GiftData, tab defaults, chat tips, game info, the scoreboard, share info, the video
 * link, an ad, talk and header settings, and the players the live text names. The reply may wrap
 * everything in result or not, and both shapes are read the same way. Nested objects are parsed by
 * their own entity classes. scoreboard and ad are always allocated even when their JSON is absent,
 * while gameInfo, share and playerInfo stay null in that case.
 */
package com.welrozo.football.match.video;

import com.welrozo.football.data.GiftData;
import com.welrozo.football.match.entity.ImageUrlEntity;
import com.welrozo.football.match.detail.GameInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveDetailResp extends GiftData {

    public boolean isLive;
    /**
     * Keeps 1 when the reply has no is_relevance key.
     */
    public int is_relevance = 1;
    public int gid;
    public int lid;
    public String en = "";
    public String videoUrl = "";
    public String roomName;
    /**
     * Taken from the video object; stays 0 when the reply has no video.
     */
    public int linkExpired = 0;
    public String sk_default_tab;
    public String tj_default_tab;
    public String default_tab;
    public int follow = 0;
    public int type;
    public boolean hasVideo;

    public String chatTips;
    public LiveGameEntity scoreboard;
    public String gifCount;
    public String gifListNewest;
    public GameInfoEntity gameInfo;
    public int pid;
    public String announce;
    public String anchorList;
    public int liveType;

    public int gameChanged;
    public String preview;
    public int gamePid;

    public ImageUrlEntity ad;

    public ShareInfoEntity share;

    /**
     * 1 lets the room take scoreboard updates and chat; a reply without the key allows it.
     */
    public int talkFlag = 1;

    public PlayerInfo playerInfo;

    /**
     * Title of the live text and the page it links to.
     */
    public String headerTitle;
    public String headerLink;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // A null argument leaves every field at its initial value.
        if (jsonObject != null) {
            // Unwrapping result lets the same code read both reply shapes. If result holds
            // something other than an object, jsonObject becomes null and the reads below throw a
            // NullPointerException.
            if (jsonObject.has("result")) {
                jsonObject = jsonObject.optJSONObject("result");
            }
            // GiftData reads its fields from the unwrapped object, so its keys sit at the same
            // level as the ones below.
            super.paser(jsonObject);

            preview = jsonObject.optString("preview");
            sk_default_tab = jsonObject.optString("sk_default_tab", "");
            tj_default_tab = jsonObject.optString("tj_default_tab", "");
            default_tab = jsonObject.optString("default_tab", "");
            chatTips = jsonObject.optString("chat_tips", "");
            JSONObject gameInfoJson = jsonObject.optJSONObject("gameInfo");
            if (gameInfoJson != null) {
                gameInfo = new GameInfoEntity();
                gameInfo.paser(gameInfoJson);
            }

            gameChanged = jsonObject.optInt("game_changed", 0);
            isLive = jsonObject.optInt("is_live", 1) == 0 ? true : false;
            type = jsonObject.optInt("type", 0);
            roomName = jsonObject.optString("room_name", "");
            en = jsonObject.optString("en", "");
            lid = jsonObject.optInt("lid", 0);
            gid = jsonObject.optInt("gid", 0);
            pid = jsonObject.optInt("pid", 0);
            is_relevance = jsonObject.optInt("is_relevance", 1);
            JSONObject scoreboardJson = jsonObject.optJSONObject("scoreboard");

            // Created even without a scoreboard key. LiveGameEntity.paser returns at once on null,
            // so its fields stay at Java defaults: homeOutGoals and the series scores are 0 here,
            // not the -1 they get from a parsed object.
            scoreboard = new LiveGameEntity();
            scoreboard.paser(scoreboardJson);
            gifCount = jsonObject.optString("gif_count", "");
            gifListNewest = jsonObject.optString("gif_list_newest", "");

            JSONObject shareJson = jsonObject.optJSONObject("share");
            if (shareJson != null) {
                share = new ShareInfoEntity();
                share.paser(shareJson);
            }
            // has is true even when video is JSON null or not an object; then video is null and
            // optString throws.
            if (jsonObject.has("video")) {
                JSONObject video = jsonObject.optJSONObject("video");
                videoUrl = video.optString("live_url", "");
                linkExpired = video.optInt("link_expired", 0);
            }
            // Re-reads the same key as the earlier pid line and copies it into gamePid too, so
            // both hold the reply's pid, or 0 when it is absent.
            gamePid = pid = jsonObject.optInt("pid", 0);
            announce = jsonObject.optString("announce", "");
            anchorList = jsonObject.optString("anchor_list", "");
            liveType = jsonObject.optInt("live_type");
            follow = jsonObject.optInt("follow");
            JSONObject jsonAd = jsonObject.optJSONObject("ad");
            ad = new ImageUrlEntity();
            ad.paser(jsonAd);
            talkFlag = jsonObject.optInt("talk_flag", 1);
            headerTitle = jsonObject.optString("header_title", "");
            headerLink = jsonObject.optString("header_link", "");
            JSONObject playerJson = jsonObject.optJSONObject("player_info");
            // playerInfo stays null unless player_info holds an ids array; an empty array gives a
            // zero-length ids.
            if (playerJson != null && playerJson.optJSONArray("ids") != null) {
                JSONArray ids = playerJson.optJSONArray("ids");
                playerInfo = new PlayerInfo();
                playerInfo.ids = new int[ids.length()];
                for (int i = 0; i < ids.length(); i++) {
                    // optInt gives 0 for an element that cannot be read as a number, so [7, "x"]
                    // becomes {7, 0}.
                    playerInfo.ids[i] = ids.optInt(i);
                }
            }
        }
    }

    /**
     * Ids of the players the live text names.
     */
    public static class PlayerInfo {
        public int[] ids;
    }

}
