/*
 * Parses one team's lineup reply into its name, formation text, a positions string and two player
 * lists, with starters and substitutes filled by the same helper.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One team's roster: its formation, starters and substitutes.
 */
public class Lineup extends BaseResponse {
	public String teamName;
	public String formation;
	/**
	 * The formation's positions as sent, null when the server has none.
	 */
	public String positions;
	public ArrayList<LineupPlayer> players = new ArrayList<LineupPlayer>();
	public ArrayList<LineupPlayer> substitutes = new ArrayList<LineupPlayer>();

	@Override
	public void paser(JSONObject data) throws Exception {
		teamName = data.optString("team_name", "");
		formation = data.optString("formation", "");
		// Checking has and isNull first keeps a JSON null from becoming the string "null", which
		// optString would otherwise return.
		positions = data.has("positions") && !data.isNull("positions") ? data.optString("positions") : null;
		readPlayers(data.optJSONArray("players"), players);
		readPlayers(data.optJSONArray("substitutes"), substitutes);
	}

	/**
	 * A missing array adds nothing. The lists are created with the object, so a second paser
	 * appends to the existing players instead of replacing them.
	 */
	private static void readPlayers(JSONArray array, ArrayList<LineupPlayer> list) throws Exception {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			LineupPlayer player = new LineupPlayer();
			player.paser(array.getJSONObject(i));
			list.add(player);
		}
	}
}
