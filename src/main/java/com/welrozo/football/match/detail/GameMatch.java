package com.welrozo.football.match.detail;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一天的比赛：one day block of the game list, its header and its games.
 */
public class GameMatch extends BaseResponse {

    /**
     * The day as yyyyMMdd.
     */
    public int day;

    /**
     * Same day, compared with today's key to mark the today header.
     */
    public int dayKey;

    /**
     * Identifies the block between refreshes.
     */
    public String key;

    public String title;

    public String blockType;

    /**
     * Anchor of the whole list, handed in before parsing.
     */
    public int anchor;

    /**
     * Index in games of the game to scroll to; -1 when the anchor is not in this block.
     */
    public int anchorOffset = -1;

    public ArrayList<ScoreboardEntity> games = new ArrayList<ScoreboardEntity>();

    /**
     * The games' ids as strings, in the order of games.
     */
    public ArrayList<String> gameIds = new ArrayList<String>();

    @Override
    public void paser(JSONObject json) throws Exception {
        day = json.optInt("day");
        dayKey = day;
        key = json.optString("key", "" + day);
        title = json.optString("title", "");
        blockType = json.optString("block_type", "");
        JSONArray array = json.optJSONArray("games");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ScoreboardEntity game = new ScoreboardEntity();
                game.paser(array.getJSONObject(i));
                games.add(game);
                gameIds.add("" + game.gameId);
                if (game.gameId == anchor) {
                    anchorOffset = i;
                }
            }
        }
    }
}
