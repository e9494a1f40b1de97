/*
 * Parses each element of the "result" array into a GameInfo and appends it to gameList. paser does
 * not clear the list, so parsing twice keeps both batches.
 */
package com.welrozo.football.data;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.detail.model.GameInfo;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 新闻列表顶部比赛的最新比分 (94)
 */
public class GameListResponse extends BaseResponse {
	public LinkedList<GameInfo> gameList = new LinkedList<GameInfo>();

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONArray games = root.optJSONArray("result");
		for (int i = 0; games != null && i < games.length(); i++) {
			GameInfo game = new GameInfo();
			game.paser(games.getJSONObject(i));
			gameList.add(game);
		}
	}
}
