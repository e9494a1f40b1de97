/*
 * Parses one group of bets: its block, url, league id and group id, plus a list in which each
 * element is parsed by Bet.
 */
package com.welrozo.football.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.match.data.Bet;
import com.welrozo.framework.android.model.BaseResponse;

public class MatchGroup extends BaseResponse {
	public String block;
	public String url;
	public String leagueId;
	public String groupId;
	public ArrayList<Bet> matches;
	@Override
	public void paser(JSONObject json) throws Exception {
		block = json.optString("block");
		url = json.optString("url");
		leagueId=json.optString("lid");
		groupId = json.optString("gid");
		JSONArray jsonArray = json.optJSONArray("list");
		if (jsonArray != null) {
			// matches stays null when there is no "list" array, so callers must check it before
			// iterating.
			matches = new ArrayList<Bet>();
			int length = jsonArray.length();
			Bet Bet;
			for (int i = 0; i < length; i++) {
				Bet = new Bet();
				// getJSONObject throws on an element that is not an object, which aborts parsing
				// of the whole group.
				Bet.paser(jsonArray.getJSONObject(i));
				matches.add(Bet);
			}
		}
	}
}
