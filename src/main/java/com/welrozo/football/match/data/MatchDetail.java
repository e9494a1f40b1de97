/*
 * Parses a match-detail response. An optional "info" object fills the match header fields, and an
 * optional "rs" array is turned, element by element, into MatchRecord entries through each
 * record's own paser.
 */
package com.welrozo.football.match.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 比赛详情数据结构
 */
public class MatchDetail extends BaseResponse {

	public String matchName;

	public int endFlag;

	public String matchDate;

	public String versus;

	public String infoUrl;

	public String leagueId;

	public String matchId;

	/**
	 * Quiz state of the match: 0 open, 1 waiting for the result, 2 opened.
	 */
	public int status;

	public ArrayList<MatchRecord> rounds;

	@Override
	public void paser(final JSONObject response) throws Exception {
		// Without "info", the header fields keep whatever values they already held.
		JSONObject info = response.optJSONObject("info");
		if (info != null) {
			matchName = info.optString("name");
			endFlag = info.optInt("is_end");
			versus = info.optString("vs");
			matchDate = info.optString("date");
			infoUrl = info.optString("url");
			leagueId = info.optString("lid");
			matchId = info.optString("gid");
			status = info.optInt("status");
		}
		
		// rounds stays null, not empty, when "rs" is absent; a non-object element makes
		// getJSONObject throw and leaves rounds partly filled.
		JSONArray rs = response.optJSONArray("rs");
		if (rs != null) {
			rounds = new ArrayList<MatchRecord>();
			int length = rs.length();
			for(int i=0;i<length;i++){
				MatchRecord data = new MatchRecord();
				data.paser(rs.getJSONObject(i));
				rounds.add(data);
			}
		}
	}
}
