/*
 * Parses a live-data response: the refresh interval from "settings", a scoreboard, and a chart
 * made of three parallel rows under "result.data", with labels in row 0, home values in row 1 and
 * away values in row 2.
 */
package com.welrozo.football.match.detail;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据
 * 
 */
public class MatchLiveEntity extends BaseResponse {

	// 动画数据
	public ScoreboardEntity scoreboard;

	public ArrayList<String> labels; // Legend name

	public ArrayList<String> homeValues; // Values

	public ArrayList<String> awayValues;

	public int refreshTime;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		// 刷新时间
		JSONObject settings = jsonObject.optJSONObject("settings");

		// Without "settings", refreshTime keeps its value, which is 0 on a new object.
		if (settings != null) {
			refreshTime = settings.optInt("refresh_time");
		}

		JSONObject result = jsonObject.optJSONObject("result");

		// 比分板
		JSONObject gameInfoJson = result.optJSONObject("scoreboard");
		if (gameInfoJson != null) {
			scoreboard = new ScoreboardEntity();
			scoreboard.paser(gameInfoJson);
		}

		JSONArray mData = result.optJSONArray("data");

		// Fewer than three rows leaves all three lists null. getJSONArray throws if any of the
		// first three entries is not an array.
		if (mData != null && mData.length() >= 3) {

			JSONArray legends = mData.getJSONArray(0);// Legend
														// name
			JSONArray home = mData.getJSONArray(1); // Values
			JSONArray away = mData.getJSONArray(2);

			this.labels = new ArrayList<String>();
			this.homeValues = new ArrayList<String>();
			this.awayValues = new ArrayList<String>();
			// 构造动画数据
			if (legends != null) {
				int count = legends.length();
				// The label row sets the loop length. A home or away value is added only when its
				// row has an entry at that index, so a shorter row gives a shorter list that still
				// lines up with the labels from index 0.
				for (int i = 0; i < count; i++) {
					labels.add(legends.getString(i));
					if (home != null && home.length() > i) {
						homeValues.add(home.getString(i));
					}

					if (away != null && away.length() > i) {
						awayValues.add(away.getString(i));
					}
				}
			}
		}
	}
}
