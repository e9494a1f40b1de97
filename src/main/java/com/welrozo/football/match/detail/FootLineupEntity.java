/*
 * Parses a lineup response. Under "result" it reads the game info, then each entry of the "data"
 * array as one StatisticData group whose "list" rows hold a name, home value, away value and tip
 * at positions 0 to 3, and finally the nested tactics block.
 */
package com.welrozo.football.match.detail;

import java.util.ArrayList;

import com.welrozo.football.data.FollowItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阵容
 * 
 */
public class FootLineupEntity extends FollowItem {


	public FootTacticsEntity tactics;
	public ArrayList<String> names;
	public ArrayList<StatisticData> groups;

	public GameInfoEntity gameInfo;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			// Both lists are created as soon as "result" exists, so they are non-null even if
			// "data" is missing.
			names = new ArrayList<String>();
			groups = new ArrayList<StatisticData>();
			JSONObject obj = result.optJSONObject("gameInfo");
			if (obj != null) {
				gameInfo = new GameInfoEntity();
				gameInfo.paser(obj);
			}
			JSONArray array = result.optJSONArray("data");
			if (array != null) {
				int length = array.length();
				StatisticData item;
				for (int i = 0; i < length; i++) {
					item = new StatisticData();
					// getJSONObject and getJSONArray throw when an entry is not an object or has
					// no "list" array, and that exception leaves paser with only the groups read
					// so far.
					JSONObject jsonObject = array.getJSONObject(i);
					String sortTitle = jsonObject.optString("title");
					item.sortTitle = sortTitle;
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONArray row = jsonArray.getJSONArray(j);
						item.titles.add(row.optString(0));

						// names collects row titles across all groups in order, so it repeats a
						// name that appears in more than one group.
						names.add(row.optString(0));
						item.homeValues.add(row.optString(1));
						item.awayValues.add(row.optString(2));

						item.tipsList.add(row.optString(3));
					}
					groups.add(item);
				}
				// Tactics are read only inside the "data" branch, so a response without "data"
				// leaves tactics null.
				obj = result.optJSONObject("tactics");
				if (obj != null) {
					tactics = new FootTacticsEntity();
					tactics.paser(obj);
				}
			}
		}
	}

}
