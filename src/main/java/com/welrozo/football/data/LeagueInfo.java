/*
 * Reads one league: scalar fields from the nested "league" object, plus an optional "teams" array
 * parsed into TeamEntity objects.
 */
package com.welrozo.football.data;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联赛信息
 */
public class LeagueInfo extends BaseResponse {

    public int leagueId;
    public String name;
    String seasonId;
    int leagueType;
    int orderNum;

    public LinkedList<TeamEntity> teams;

    @Override
    public void paser(JSONObject json) throws Exception {
        // The body must contain a "league" object. Without it, league is null and the next line
        // throws, aborting the parse.
        JSONObject league = json.optJSONObject("league");
        leagueId = league.optInt("league_id");
        name = league.optString("name", null);
        seasonId = league.optString("season_id");
        leagueType = league.optInt("league_type");
        orderNum = league.optInt("order_num");

        // teams stays null, not empty, when the array is absent. Each element must be an object,
        // or getJSONObject throws and stops the loop.
        JSONArray teams = json.optJSONArray("teams");
        if (teams != null) {
            this.teams = new LinkedList<TeamEntity>();
            int len = teams.length();
            for (int i = 0; i < len; i++) {
                TeamEntity t = new TeamEntity();
                t.paser(teams.getJSONObject(i));
                this.teams.add(t);
            }
        }
    }

    @Override
    public String toString() {
        return "lid=" + leagueId + ",name=" + name;
    }
}
