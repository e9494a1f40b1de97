/*
 * Parses the squad reply, whose "result" array holds one object per position group with a name and
 * a "players" array; each group's name goes into groupNames and its player list into playerGroups
 * under that name.
 */
package com.welrozo.football.info.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 球队阵容 (701, tab "player"): players grouped by position, groups in the server's order
 */
public class TeamData extends BaseResponse {
	public String[] groupNames = new String[0];
	public LinkedHashMap<String, ArrayList<PlayerData>> playerGroups = new LinkedHashMap<String, ArrayList<PlayerData>>();

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONArray groups = root.optJSONArray("result");
		// A missing result gives an empty groupNames, so the loop never reads the null array.
		groupNames = new String[groups == null ? 0 : groups.length()];
		for (int i = 0; i < groupNames.length; i++) {
			JSONObject group = groups.getJSONObject(i);
			groupNames[i] = group.optString("name");
			ArrayList<PlayerData> players = new ArrayList<PlayerData>();
			JSONArray list = group.optJSONArray("players");
			for (int j = 0; list != null && j < list.length(); j++) {
				PlayerData player = new PlayerData();
				player.paser(list.getJSONObject(j));
				players.add(player);
			}
			// Two groups with the same name share one map key: the later list replaces the earlier
			// one, while groupNames keeps both entries.
			playerGroups.put(groupNames[i], players);
		}
	}
}
