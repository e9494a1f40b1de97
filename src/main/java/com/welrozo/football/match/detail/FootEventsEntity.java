/*
 * Parses a match's text-live response. From its "result" object it builds the scoreboard game
 * info, the "diff_of_thirty" block and a list of FootballEvent items, then tags each event with
 * its side by comparing its team id with the game info's home and away ids.
 */
package com.welrozo.football.match.detail;

import java.util.ArrayList;

import com.welrozo.football.data.FollowItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文字直播
 * 
 */
public class FootEventsEntity extends FollowItem {


	public GameInfoEntity gameInfo;
	public DiffOfThirtyEntity diffOfThirty;
	public ArrayList<FootballEvent> liveDatas;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			/** 比分板 */
			JSONObject obj = result.optJSONObject("gameInfo");
			if (obj != null) {
				gameInfo = new GameInfoEntity();
				gameInfo.paser(obj);
			}
			/** 盘路 */
			obj = result.optJSONObject("diff_of_thirty");
			if (obj != null) {
				diffOfThirty = new DiffOfThirtyEntity();
				diffOfThirty.paser(obj);
			}
			JSONArray array = result.optJSONArray("events");
			// liveDatas stays null when "events" is missing or empty, so readers must check it.
			if (array != null && array.length() > 0) {
				liveDatas = new ArrayList<FootballEvent>();
				FootballEvent data;
				int length = array.length();
				for (int i = 0; i < length; i++) {
					data = new FootballEvent();
					data.paser(array.optJSONObject(i));
					// gameInfo is parsed before the events so that this match can run. Without it,
					// or when teamId matches neither team, side keeps the 0 set by
					// FootballEvent.paser.
					if (gameInfo != null && data.teamId == gameInfo.homeId) {
						data.side = 1;
					} else if (gameInfo != null && data.teamId == gameInfo.awayId) {
						data.side = 2;
					}
					liveDatas.add(data);
				}
			}
		}
	}

	@Override
	public String toString() {
		return "FootEventsEnitity{" + "gameInfoEntity=" + gameInfo
				+ ", diffOfThirtyEntity=" + diffOfThirty + ", mLiveDatas="
				+ liveDatas + ", i_home_tid=" + homeTid + ", i_away_tid="
				+ awayTid + '}';
	}
}
