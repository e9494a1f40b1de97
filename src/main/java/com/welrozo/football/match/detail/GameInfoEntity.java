/*
 * Parses one match's details (teams, scores, shoot-out and half-time scores, period start times,
 * venue, officials, live and video flags) from a JSON object into public fields;
 * PlayerStatisticList builds one from the gameInfo object of its reply. paser reads its keys in a
 * single pass with org.json's opt methods. A missing key never throws: it yields 0 for numbers and
 * an empty string for text, apart from game_time2 and auto_join, which have their own fallbacks.
 * home_id and away_id are also copied into the FollowItem fields homeTid and awayTid, so the team
 * ids can be read under either name.
 */
package com.welrozo.football.match.detail;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

public class GameInfoEntity extends FollowItem{

    public int gameId;
    public int leagueId;
    public int seasonId;
    public String homeName;
    public String awayName;
    public int roundNumber;

    public int roundType;
    public String groupName;

    public String matchDay;

    /**
     * Both previous-match scores are kept as text, while ScoreboardEntity reads the same
     * pre_*_score keys as int with a -1 fallback.
     */
    public String preAwayScore;
    public String preHomeScore;
    public String halfScore;
    public int awayShootOutScore;
    public int homeShootOutScore;
    public int gamePeriod;
    public int gameTime;

    /**
     * Falls back to -1 instead of 0, so a missing game_time2 can be told apart from a real 0.
     */
    public int gameTime2;

    /**
     * Formations stay as strings here, whereas ScoreboardEntity reads the same keys with optInt.
     */
    public String awayFormation;

    public String homeFormation;

    public int homeTeamOfficialId;

    public String weather;

    public int preGameId;

    public int preHomeId;

    public int preAwayId;

    public int awayScore;
    public int homeScore;

    public long matchDate;

    public int gameStatus;
    /**
     * Each period start is read with optLong, so a missing key gives 0 here but -1 in
     * ScoreboardEntity.
     */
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

    public int placeholderInt;

    public int isLive;

    public int isCasino;

    public int isCustom;

    public String stage;

    public int awayTameOfficialId;

    public long attendance;

    public int officalRoomId;

    public int videoCollection;

    public String homeTeamLogo;

    public String awayTeamLogo;
    public String videoLives;
    public int hasVideoLive;
    public String process;
    public String typeBlock;
    public int isExtra;
    public String online;
    /**
     * 1 joins the live room as soon as it opens; a reply without the key does.
     */
    public int autoJoin;

    @Override
    public void paser(JSONObject js) throws Exception{
        gameId = js.optInt("game_id");
        leagueId = js.optInt("league_id");
        seasonId = js.optInt("season_id");
        homeName = js.optString("home_name");
        awayName = js.optString("away_name");
        roundNumber = js.optInt("round_number");
        roundType = js.optInt("round_type");
        groupName = js.optString("group_name");
        matchDay = js.optString("match_day");
        awayScore = js.optInt("away_score");
        homeScore = js.optInt("home_score");
        halfScore = js.optString("half_score");
        awayShootOutScore = js.optInt("away_shoot_out_score");
        homeShootOutScore = js.optInt("home_shoot_out_score");
        gamePeriod = js.optInt("game_period");
        gameTime = js.optInt("game_time");
        gameTime2 = js.optInt("game_time2",-1);
        awayFormation = js.optString("away_formation");
        homeFormation = js.optString("home_formation");
        homeTeamOfficialId = js.optInt("home_team_official_id");
        weather = js.optString("weather");
        preGameId = js.optInt("pre_game_id");
        preHomeId = js.optInt("pre_home_id");
        preAwayId = js.optInt("pre_away_id");
        preHomeScore = js.optString("pre_home_score");
        preAwayScore = js.optString("pre_away_score");
        matchDate = js.optLong("match_date");
        gameStatus = js.optInt("game_status");
        period1Start = js.optLong("period_1_start");
        period2Start = js.optLong("period_2_start");
        period3Start = js.optLong("period_3_start");
        period4Start = js.optLong("period_4_start");
        period5Start = js.optLong("period_5_start");
        stadiumName = js.optString("stadium_name");
        stadiumNameEn = js.optString("stadium_name_en");
        matchOfficialName = js.optString("match_official_name");
        matchOfficialNameEn = js.optString("match_official_name_en");
        // After this chained assignment, homeId and the FollowItem field homeTid hold the same
        // value; the next line does the same for awayId and awayTid.
        homeTid = homeId = js.optInt("home_id");
        awayTid = awayId = js.optInt("away_id");
        isLive = js.optInt("is_live");
        isCasino = js.optInt("is_casino");
        isCustom = js.optInt("is_custom");
        stage = js.optString("stage");
        attendance = js.optLong("attendance");
        // Keys such as away_tame_official_id and offical_roomid must match the reply exactly.
        // optInt returns 0 for a key it cannot find, so a changed spelling fails silently instead
        // of throwing.
        awayTameOfficialId = js.optInt("away_tame_official_id");
        officalRoomId = js.optInt("offical_roomid");
        videoCollection = js.optInt("video_collection");
        homeTeamLogo = js.optString("home_team_logo");
        awayTeamLogo = js.optString("away_team_logo");
        videoLives = js.optString("video_lives");
        hasVideoLive = js.optInt("has_video_live");
        process = js.optString("process");
        isExtra = js.optInt("is_extra");
        typeBlock = js.optString("type_block");
        online = js.optString("online");
        autoJoin = js.optInt("auto_join", 1);

    }

    @Override
    public String toString() {
        // Prints only ids, names, scores, game_time2 and game_status, labelled with the JSON key
        // names rather than the field names.
        return "GameInfoEntity{" +
                "game_id=" + gameId +
                ", league_id=" + leagueId +
                ", season_id=" + seasonId +
                ", home_name='" + homeName + '\'' +
                ", away_name='" + awayName + '\'' +
                ", away_score=" + awayScore +
                ", home_score=" + homeScore +
                ", game_time2=" + gameTime2 +
                ", game_status=" + gameStatus +
                '}';
    }
}
