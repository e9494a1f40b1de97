/*
 * Parses a match scoreboard reply into public fields, including the FollowItem fields it inherits.
 * paser accepts either the object itself or a wrapper holding a result object, and reads each key
 * with an explicit fallback. It turns the tvs and video_lives arrays into string arrays and also
 * joins video_lives into one pipe-separated string. Some data lands in two places: home_name and
 * away_name fill both the FollowItem name fields and homeName or awayName, and video_collection
 * fills both videoCollection and videoCollectionId, with different fallbacks.
 */
package com.welrozo.football.match.detail;

import com.welrozo.football.data.FollowItem;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scoreboard of one match. Most numeric fields fall back to -1 when their key is missing, so -1
 * marks absent. is_video_room, video_collection, gif_count, is_extra and casino fall back to 0
 * instead. gameId, homeTid, homeTeamName, homeScore, awayTid, awayTeamName, awayScore, followState,
 * casino and defaultTab are inherited from FollowItem.
 */
public class ScoreboardEntity extends FollowItem implements Serializable {
    public String liveInfo;
    public int leagueId;
    public int key;

    public int homeShootOutScore;
    public int awayShootOutScore;
    public String homeLogo;
    public String awayLogo;
    public String homeName;
    public String awayName;
    public String date;
    public String strDesc;
    public String weather;

    public int gameTime;

    public int gameTime2;

    public int isVideoRoom;
    public int videoCollection;
    /**
     * Starts at -1, and paser keeps -1 when video_collection_type is missing.
     */
    public int videoCollectionType = -1;
    public int gifCount;
    /**
     * showTitle, gamePeriod and gameStatus are bytes filled by casting optInt results. -1 survives
     * the cast, but values over 127 wrap: 200 becomes -56.
     */
    public byte showTitle;
    public byte gamePeriod;
    public int isExtra;
    public byte gameStatus;
    public int hasVideoLive;
    public int isOlympic;
    public String typeBlock;
    /**
     * Null unless the reply has a non-empty tvs array.
     */
    public String[] tvs;//电视台

    /**
     * season_id is kept as text here, while GameInfoEntity reads it as int.
     */
    public String seasonId;
    public int roundNumber;
    public int roundType;
    public String groupName;
    public String matchDay;
    public String halfScore;
    /**
     * Read with optInt, so a formation sent as text that is not a number, such as "4-4-2", gives
     * -1.
     */
    public int awayFormation;
    public int homeFormation;

    public int homeTeamOfficialId;

    public int preGameId;

    public int preHomeId;

    public int preAwayId;

    public int preHomeScore;
    public int preAwayScore;

    public long matchDate;
    public long period1Start;

    public long period2Start;

    public long period3Start;

    public long period4Start;

    public long period5Start;

    public String stadiumName;
    public String stadiumNameEn;
    public String matchOfficialName;
    public String matchOfficialNameEn;
    public int homeId;
    public int awayId;
    public int flag;
    public int isCasino;
    public int isCustom;
    public String stage;
    public int awayTameOfficialId;
    public int attendance;
    public int officalRoomId;
    /**
     * Reads the same video_collection key as videoCollection, but a missing key gives -1 here and
     * 0 there.
     */
    public int videoCollectionId;
    public String[] videoLives;
    /**
     * Starts empty, and paser appends to it without resetting, so a second paser call on one
     * instance adds to the earlier text. Example: video_lives ["a", "b"] gives "a|b".
     */
    public String videoLivesJoined = "";
    public String process;

    public static final byte STATUS_0 = 0;
    public static final byte STATUS_1 = 1;
    public static final byte STATUS_2 = 2;
    public static final byte STATUS_3 = 3;
    public static final byte STATUS_4 = 4;
    public static final byte STATUS_5 = 5;
    public static final byte STATUS_30 = 30;
    public static final byte STATUS_32 = 32;

    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_11 = 11;
    public static final byte STATE_12 = 12;
    public static final byte STATE_13 = 13;
    public static final byte STATE_14 = 14;


    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // A null argument leaves every field unchanged.
        if (jsonObject != null) {
            // A result key unwraps to its object; if result holds something other than an object,
            // paser returns without reading anything.
            if (jsonObject.has("result")) {
                jsonObject = jsonObject.optJSONObject("result");
                if (jsonObject == null) {
                    return;
                }
            }
            leagueId = jsonObject.optInt("league_id", -1);
            liveInfo = jsonObject.optString("live_info");
            gameId = jsonObject.optInt("game_id", -1);
            matchDate = jsonObject.optLong("match_date", -1);
            gameTime = jsonObject.optInt("game_time", -1);
            gameTime2 = jsonObject.optInt("game_time2", -1);
            date = jsonObject.optString("date");
            // The team ids come from home_tid and away_tid here, while GameInfoEntity fills the
            // same FollowItem fields from home_id and away_id; home_id and away_id are kept
            // separately below.
            homeTid = jsonObject.optInt("home_tid", -1);

            // A missing home_name leaves homeTeamName null, while a missing away_name gives
            // awayTeamName an empty string. homeName and awayName below both fall back to empty
            // strings.
            homeTeamName = jsonObject.optString("home_name", null);
            homeScore = jsonObject.optInt("home_score", -1);
            homeShootOutScore = jsonObject.optInt("home_shoot_out_score", -1);
            awayShootOutScore = jsonObject.optInt("away_shoot_out_score", -1);
            awayTid = jsonObject.optInt("away_tid", -1);
            awayTeamName = jsonObject.optString("away_name");
            awayScore = jsonObject.optInt("away_score", -1);
            homeLogo = jsonObject.optString("home_team_logo");
            awayLogo = jsonObject.optString("away_team_logo");
            homeName = jsonObject.optString("home_name");
            awayName = jsonObject.optString("away_name");
            hasVideoLive = jsonObject.optInt("has_video_live", -1);
            weather = jsonObject.optString("weather");

            isVideoRoom = jsonObject.optInt("is_video_room", 0);

            videoCollection = jsonObject.optInt("video_collection", 0);
            videoCollectionType = jsonObject.optInt("video_collection_type", -1);
            gifCount = jsonObject.optInt("gif_count", 0);
            process = jsonObject.optString("process");
            followState = (byte) jsonObject.optInt("follow");
            showTitle = (byte) jsonObject.optInt("show_title");

            // A missing game_period gives -1 after the cast, since (byte) -1 is -1.
            gamePeriod = (byte) jsonObject.optInt("game_period", -1);
            isExtra = jsonObject.optInt("is_extra", 0);
            casino = jsonObject.optInt("casino", 0);
            defaultTab = jsonObject.optString("default_tab", null);
            typeBlock = jsonObject.optString("type_block", null);
            isOlympic = jsonObject.optInt("is_olympic");
            // When is_olympic is 1, homeLogo is replaced by game_logo; it is read after
            // home_team_logo, so it wins.
            if(isOlympic == 1){
                homeLogo = jsonObject.optString("game_logo");
            }

            // The contains test scans the whole serialized object, so it also passes when "tvs"
            // appears in another key or a value. optJSONArray below decides whether there is an
            // array.
            if(jsonObject.toString().contains("tvs")) {
                JSONArray objArray = jsonObject.optJSONArray("tvs");
                if (objArray != null && objArray.length() > 0) {
                    tvs = new String[objArray.length()];
                    for (int i = 0; i < objArray.length(); i++) {
                        tvs[i] = objArray.optString(i);
                    }
                }
            }

            gameStatus = (byte) jsonObject.optInt("game_status", -1);
            seasonId = jsonObject.optString("season_id");
            roundNumber = jsonObject.optInt("round_number");
            roundType = jsonObject.optInt("round_type", -1);
            groupName = jsonObject.optString("group_name");
            matchDay = jsonObject.optString("match_day");
            halfScore = jsonObject.optString("half_score");
            awayFormation = jsonObject.optInt("away_formation", -1);
            homeFormation = jsonObject.optInt("home_formation", -1);
            homeTeamOfficialId = jsonObject.optInt("home_team_official_id", -1);
            preGameId = jsonObject.optInt("pre_game_id", -1);
            preHomeId = jsonObject.optInt("pre_home_id", -1);
            preAwayId = jsonObject.optInt("pre_away_id", -1);
            preHomeScore = jsonObject.optInt("pre_home_score", -1);
            preAwayScore = jsonObject.optInt("pre_away_score", -1);
            period1Start = jsonObject.optLong("period_1_start", -1);
            period2Start = jsonObject.optLong("period_2_start", -1);
            period3Start = jsonObject.optLong("period_3_start", -1);
            period4Start = jsonObject.optLong("period_4_start", -1);
            period5Start = jsonObject.optLong("period_5_start", -1);
            stadiumName = jsonObject.optString("stadium_name");
            stadiumNameEn = jsonObject.optString("stadium_name_en");
            matchOfficialName = jsonObject.optString("match_official_name");
            matchOfficialNameEn = jsonObject.optString("match_official_name_en");
            homeId = jsonObject.optInt("home_id", -1);
            awayId = jsonObject.optInt("away_id", -1);
            isCasino = jsonObject.optInt("is_casino", -1);
            isCustom = jsonObject.optInt("is_custom", -1);
            stage = jsonObject.optString("stage");
            awayTameOfficialId = jsonObject.optInt("away_tame_official_id", -1);
            attendance = jsonObject.optInt("attendance", -1);
            officalRoomId = jsonObject.optInt("offical_roomid", -1);
            videoCollectionId = jsonObject.optInt("video_collection", -1);
            // Only a non-empty array fills videoLives and videoLivesJoined; otherwise videoLives
            // stays null. A "|" goes between elements, none after the last.
            JSONArray objArray = jsonObject.optJSONArray("video_lives");
            String tempString = null;
            if (objArray != null && objArray.length() > 0) {
                videoLives = new String[objArray.length()];
                for (int i = 0; i < objArray.length(); i++) {
                    tempString = objArray.optString(i);
                    videoLives[i] = tempString;
                    videoLivesJoined += videoLives[i];
                    if(i != (objArray.length() - 1)){
                        videoLivesJoined += "|";
                    }
                }
            }
            // Overwrites the followState read from follow above, so is_followed decides the final
            // value; without that key, followState becomes -1.
            followState = (byte) jsonObject.optInt("is_followed", -1);
            // strDesc stays null unless a status object is present; a status without desc gives an
            // empty string.
            JSONObject statusObj = jsonObject.optJSONObject("status");
            if (statusObj != null) {
                strDesc = statusObj.optString("desc");
            }
        }
    }

    @Override
    public String toString() {
        // Labels use JSON-style names, and some differ from the keys read: is_video_collection
        // prints videoCollection, video_collection prints videoCollectionId, and show_desc prints
        // showTitle.
        return "ScoreboardEntity{" +
                "live_info='" + liveInfo + '\'' +
                ", lid=" + leagueId +
                ", key=" + key +
                ", home_shoot_out_score=" + homeShootOutScore +
                ", away_shoot_out_score=" + awayShootOutScore +
                ", home_logo='" + homeLogo + '\'' +
                ", away_logo='" + awayLogo + '\'' +
                ", home_name='" + homeName + '\'' +
                ", away_name='" + awayName + '\'' +
                ", date='" + date + '\'' +
                ", str_desc='" + strDesc + '\'' +
                ", weather='" + weather + '\'' +
                ", game_time=" + gameTime +
                ", game_time2=" + gameTime2 +
                ", is_video_room=" + isVideoRoom +
                ", is_video_collection=" + videoCollection +
                ", video_collection_type=" + videoCollectionType +
                ", gif_count=" + gifCount +
                ", show_desc=" + showTitle +
                ", period=" + gamePeriod +
                ", is_extra=" + isExtra +
                ", game_status=" + gameStatus +
                ", has_video_live=" + hasVideoLive +
                ", is_olympic=" + isOlympic +
                ", type_block='" + typeBlock + '\'' +
                ", tvs=" + Arrays.toString(tvs) +
                ", season_id='" + seasonId + '\'' +
                ", round_number=" + roundNumber +
                ", round_type=" + roundType +
                ", group_name='" + groupName + '\'' +
                ", match_day='" + matchDay + '\'' +
                ", half_score='" + halfScore + '\'' +
                ", away_formation=" + awayFormation +
                ", home_formation=" + homeFormation +
                ", home_team_official_id=" + homeTeamOfficialId +
                ", pre_game_id=" + preGameId +
                ", pre_home_id=" + preHomeId +
                ", pre_away_id=" + preAwayId +
                ", pre_home_score=" + preHomeScore +
                ", pre_away_score=" + preAwayScore +
                ", match_date=" + matchDate +
                ", period_1_start=" + period1Start +
                ", period_2_start=" + period2Start +
                ", period_3_start=" + period3Start +
                ", period_4_start=" + period4Start +
                ", period_5_start=" + period5Start +
                ", stadium_name='" + stadiumName + '\'' +
                ", stadium_name_en='" + stadiumNameEn + '\'' +
                ", match_official_name='" + matchOfficialName + '\'' +
                ", match_official_name_en='" + matchOfficialNameEn + '\'' +
                ", home_id=" + homeId +
                ", away_id=" + awayId +
                ", flag=" + flag +
                ", is_casino=" + isCasino +
                ", is_custom=" + isCustom +
                ", stage='" + stage + '\'' +
                ", away_tame_official_id=" + awayTameOfficialId +
                ", attendance=" + attendance +
                ", offical_roomid=" + officalRoomId +
                ", video_collection=" + videoCollectionId +
                ", video_lives='" + Arrays.toString(videoLives) + '\'' +
                ", process='" + process + '\'' +
                ", is_followed=" + followState +
                '}';
    }
}
