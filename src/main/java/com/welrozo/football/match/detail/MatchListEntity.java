/*
 * Parses a match event-list response. The scoreboard is read from result first. Each event in
 * result.data is then parsed and tagged with the side its team plays on, followed by the live
 * link, the follow state and an optional ad.
 */
package com.welrozo.football.match.detail;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchListEntity extends BaseResponse {

	public ScoreboardEntity scoreBoard;// 比赛信息
	public int refreshTime;
	
	public ArrayList<FootballEvent> matchList;// 事件列表

	public String tvLink;// 直播链接
	public int follow;// 关注状态

	public String adImg;
	public String adUrl;

	@Override
	public void paser(JSONObject json) throws Exception {

		JSONObject sets = json.optJSONObject("settings");
		if (sets!=null) {
			refreshTime=sets.optInt("refresh_time");			
		}
		
		// The result object must be present, because retjs is dereferenced below without a null
		// check.
		JSONObject retjs = json.optJSONObject("result");

		scoreBoard = new ScoreboardEntity();
		scoreBoard.paser(retjs.optJSONObject("scoreboard"));

		JSONArray boardary = retjs.optJSONArray("data");
		if (boardary != null && boardary.length() > 0) {
			matchList = new ArrayList<FootballEvent>();

			FootballEvent data;
			int len = boardary.length();
			for (int i = 0; i < len; i++) {
				data = new FootballEvent();
				data.paser(boardary.getJSONObject(i));
				// Side 1 is home and 2 is away; an event whose teamId matches neither keeps its
				// default side.
				if (data.teamId == this.scoreBoard.homeId) {
					data.side = 1;
				} else if (data.teamId == this.scoreBoard.awayId) {
					data.side = 2;
				}
				matchList.add(data);
			}
		}

		this.tvLink = retjs.optString("tvlink", "");

		this.follow = retjs.optInt("follow");

		if (!retjs.isNull("ad")) {
			JSONObject adJo = retjs.optJSONObject("ad");
			if (adJo != null) {
				this.adImg = adJo.optString("img");
				this.adUrl = adJo.optString("url");
			}
		}

	}

}
