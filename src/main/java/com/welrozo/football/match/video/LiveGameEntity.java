/*
 * Parses one match's scoreboard JSON into two groups of fields. Some are inherited from
 * FollowItem: game id, team ids, names, scores, follow state, casino and default tab. The rest are
 * its own: logos, status, process text, extra goals, series scores, race values, chat ban, fouls
 * and timeouts, and event info. Status may arrive as a plain number or as an object with id and
 * desc, and both forms end up in status and code. A null object is ignored, leaving every field at
 * its Java default. toString prints only the class's own fields, not the inherited ones.
 */
package com.welrozo.football.match.video;

import java.util.ArrayList;

import com.welrozo.football.data.FollowItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveGameEntity extends FollowItem {

    /**
     * Named values for status and code; all of them fit in a byte, which the narrowing casts in
     * paser keep.
     */
    public static final byte STATUS_PENDING = 0X01;
    public static final byte STATUS_LIVE = 0X02;
    public static final byte STATUS_BREAK = 0X04;
    public static final byte STATUS_HALF = 0X05;
    public static final byte STATUS_FINISHED = 0X06;

    public long matchDate;

    /**
     * Goals per side as sent in home_out_goals and away_out_goals; -1 when the key is absent, so 0
     * means a reported zero.
     */
    public int homeOutGoals;
    public int awayOutGoals;

    public String homeLogo;
    public String awayLogo;

    public String date;

    public String strDesc;

    public int processCode;

    public int follow;

    public byte showDesc;

    public byte period;

    public byte code;

    public int isExtra;

    public int status;

    public String process;

    public String desc;

    /**
     * Series scores per side; -1 when the key is absent.
     */
    public int homeSeries;
    public int awaySeries;
    /**
     * Rebuilt as a new list on every parse; empty when race_v is missing.
     */
    public ArrayList<Integer> raceV;

    /**
     * 禁止发言标记
     */
    public boolean chatDisabled = false;

    /**
     * 禁止发言提示
     */
    public String chatDisableMsg;


    public int homeFouls;
    public int awayFouls;
    public int homeTimeout;
    /**
     * True only when the matching fouls_color value is 1.
     */
    public boolean homeFoulsColor;
    public boolean awayFoulsColor;
    public int awayTimeout;
    /**
     * Set from the presence of home_fouls alone, even when its value is 0.
     */
    public boolean showFouls;
    public String gamesLittleScore;
    public String gameLogo;
    public String gameName;
    public String gameOtype;
    public String isOlympic;//是否是奥运会
    public String statisticUrl;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            gameId = jsonObject.optInt("gid");
            matchDate = jsonObject.optLong("match_date");

            homeTid = jsonObject.optInt("home_tid");
            // Defaults to null here, so a missing home_name stays null, while a missing away_name
            // below becomes the empty string.
            homeName = jsonObject.optString("home_name", null);
            homeScore = jsonObject.optInt("home_score");

            awayTid = jsonObject.optInt("away_tid");
            awayName = jsonObject.optString("away_name");
            awayScore = jsonObject.optInt("away_score");
            process = jsonObject.optString("process");
            // One of the branches below overwrites this first read.
            status = jsonObject.optInt("status");

            // Null when status is a plain number or is missing, which selects the else branch.
            JSONObject statusJson = jsonObject.optJSONObject("status");
            isOlympic = jsonObject.optString("is_olympic");
            gameOtype = jsonObject.optString("game_otype");
            gameName = jsonObject.optString("game_name");
            gameLogo = jsonObject.optString("game_logo");
            gamesLittleScore = jsonObject.optString("games_little_score");
            statisticUrl = jsonObject.optString("statistic_url");
            raceV = new ArrayList<Integer>();
            JSONArray raceVArray = jsonObject.optJSONArray("race_v");
            if (raceVArray != null) {
                for (int i = 0; i < raceVArray.length(); i++) {
                    raceV.add(raceVArray.optInt(i));
                }
            }
            if (statusJson != null) {
                // The id is narrowed to a byte before it is stored in the int field, so only the
                // low eight bits survive, read as signed: 2 stays 2, and 300 becomes 44.
                status = (byte) statusJson.optInt("id");
                desc = statusJson.optString("desc", null);
            } else {
                status = (byte) jsonObject.optInt("status");
            }
            // code mirrors status; for example, an id of 6 gives code 6, equal to STATUS_FINISHED.
            code = (byte) status;

            // Writes the inherited followState (0 when absent); the class's own follow field is
            // not written here.
            followState = (byte) jsonObject.optInt("follow", 0);

            casino = jsonObject.optInt("casino", 0);
            defaultTab = jsonObject.optString("default_tab", null);

            homeLogo = jsonObject.optString("home_logo", null);
            awayLogo = jsonObject.optString("away_logo", null);
            homeOutGoals = jsonObject.optInt("home_out_goals", -1);
            awayOutGoals = jsonObject.optInt("away_out_goals", -1);
            homeSeries = jsonObject.optInt("home_series", -1);
            awaySeries = jsonObject.optInt("away_series", -1);
            chatDisableMsg = jsonObject.optString("chat_disable_msg", "");
            // chatDisabled turns true whenever the key is present, even with an empty message, and
            // paser never sets it back to false, so a reused instance keeps a ban once it has seen
            // one.
            if (jsonObject.has("chat_disable_msg")) {
                chatDisabled = true;
            }


            showFouls = jsonObject.has("home_fouls");
            homeFouls = jsonObject.optInt("home_fouls");
            awayFouls = jsonObject.optInt("away_fouls");
            homeFoulsColor = jsonObject.optInt("home_fouls_color") == 1 ? true : false;
            awayFoulsColor = jsonObject.optInt("away_fouls_color") == 1 ? true : false;
            homeTimeout = jsonObject.optInt("home_timeout");
            awayTimeout = jsonObject.optInt("away_timeout");
        }
    }

    @Override
    public String toString() {
        return "LiveGameEntity{" +
                "home_out_goals=" + homeOutGoals +
                ", away_out_goals=" + awayOutGoals +
                ", home_logo='" + homeLogo + '\'' +
                ", away_logo='" + awayLogo + '\'' +
                ", date='" + date + '\'' +
                ", str_desc='" + strDesc + '\'' +
                ", process=" + processCode +
                ", follow=" + follow +
                ", show_desc=" + showDesc +
                ", period=" + period +
                ", code=" + code +
                ", is_extra=" + isExtra +
                ", byt_status=" + status +
                ", str_process='" + process + '\'' +
                ", desc='" + desc + '\'' +
                ", home_series=" + homeSeries +
                ", away_series=" + awaySeries +
                ", race_v=" + raceV +
                ", chat_disable=" + chatDisabled +
                ", chat_disable_msg='" + chatDisableMsg + '\'' +
                ", home_fouls=" + homeFouls +
                ", away_fouls=" + awayFouls +
                ", home_timeout=" + homeTimeout +
                ", home_fouls_color=" + homeFoulsColor +
                ", away_fouls_color=" + awayFoulsColor +
                ", away_timeout=" + awayTimeout +
                ", show_fouls=" + showFouls +
                ", is_olympic='" + isOlympic + '\'' +
                ", game_otype='" + gameOtype + '\'' +
                ", game_name='" + gameName + '\'' +
                ", game_logo='" + gameLogo + '\'' +
                ", games_little_score='" + gamesLittleScore + '\'' +
                ", statistic_url='" + statisticUrl + '\'' +
                '}';
    }
}
