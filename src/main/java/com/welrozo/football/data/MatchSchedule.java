/*
 * Parses a schedule tree recursively. Each object in the "result" array becomes a child
 * MatchSchedule filled by this same method. The node's own "rank_list" and per-match strings are
 * read alongside.
 */
package com.welrozo.football.data;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchSchedule extends BaseResponse {

    public LinkedList<RankEntry> rankList;
    public LinkedList<MatchSchedule> children;
    public String awayName;
    public String homeName;
    public String matchDate;
    public String gid;

    @Override
    public void paser(JSONObject json) throws Exception {
        // children stays null when "result" is missing. A child that has its own "result" array
        // produces a further nested level.
        JSONArray resultList = json.optJSONArray("result");
        if (resultList != null) {
            int len = resultList.length();
            children = new LinkedList<MatchSchedule>();
            for (int i = 0; i < len; i++) {
                MatchSchedule ent = new MatchSchedule();
                ent.paser(resultList.getJSONObject(i));
                children.add(ent);
            }
        }

        // Missing keys in a rank item give score 0 and empty strings for name and rank. Any
        // non-object element makes getJSONObject throw.
        JSONArray rankList = json.optJSONArray("rank_list");
        if (rankList != null) {
            this.rankList = new LinkedList<RankEntry>();
            for (int i = 0; i < rankList.length(); i++) {
                RankEntry rank = new RankEntry();
                JSONObject rankItem = rankList.getJSONObject(i);
                rank.score = rankItem.optInt("socre");
                rank.name = rankItem.optString("name");
                rank.rank = rankItem.optString("rank");
                this.rankList.add(rank);
            }
        }
        // optString returns "" for absent keys, so a top-level container object ends up with
        // empty, not null, match fields.
        gid = json.optString("gid");
        homeName=json.optString("home_name");
        awayName=json.optString("away_name");
        matchDate=json.optString("match_date");
    }
}
