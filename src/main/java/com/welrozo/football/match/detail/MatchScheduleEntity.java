/*
 * Parses one day of the match schedule: the selected day, the previous, current and next day tabs
 * with their titles, and that day's games. Tabs are read before games because each game is stamped
 * with currentDay.
 */
package com.welrozo.football.match.detail;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchScheduleEntity extends BaseResponse {

	public int refreshTime;

	public int selectedDay;// 选中的天
	public int prevDay;
	public int currentDay;
	public int nextDay;
	public String prevTitle;
	public String currentTitle;
	public String nextTitle;

	public ArrayList<ScoreboardEntity> matches;
	public ArrayList<String> matchIds;

	@Override
	public void paser(JSONObject json) throws Exception {

		JSONObject sets = json.optJSONObject("settings");
		if (sets!=null) {
			refreshTime=sets.optInt("refresh_time");			
		}
		
		// Throws if result is missing, unlike the optional settings block.
		JSONObject retjs = json.getJSONObject("result");

		JSONObject dayjs = retjs.optJSONObject("days");
		if (dayjs != null) {
			this.selectedDay = dayjs.optInt("current");
		}

		JSONObject tabsjs = retjs.optJSONObject("tabs");

		if (tabsjs != null) {
			JSONObject tabsj = tabsjs.optJSONObject("prev");
			if (tabsj != null) {
				this.prevDay = tabsj.optInt("day");
				this.prevTitle = tabsj.optString("title");
			}

			tabsj = tabsjs.optJSONObject("current");
			if (tabsj != null) {
				this.currentDay = tabsj.optInt("day");
				this.currentTitle = tabsj.optString("title");
			}

			tabsj = tabsjs.optJSONObject("next");
			if (tabsj != null) {
				this.nextDay = tabsj.optInt("day");
				this.nextTitle = tabsj.optString("title");
			}
		}


		JSONArray ary = retjs.optJSONArray("games_data");
		// Without games_data both lists stay null; an empty array gives two empty lists.
		if (ary != null) {
			int len = ary.length();
			this.matches = new ArrayList<ScoreboardEntity>();
			this.matchIds=new ArrayList<String>();
			ScoreboardEntity match;
			// matchIds holds each game's id as text at the same index as its entry in matches, so
			// gameId 123 gives "123".
			for (int i = 0; i < len; i++) {
				match = new ScoreboardEntity();
				match.paser(ary.getJSONObject(i));
				match.key=currentDay;
				this.matchIds.add(match.gameId+"");
				this.matches.add(match);
			}
		}
	}

}
