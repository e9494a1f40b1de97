/*
 * Holds one match of the news list as parsed from the server, keeping every value as the string it
 * came as. paser fills all fields in one pass, and the getters only read them back. playTime is
 * the one field that can be changed after parsing.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 新闻列表中的比赛: scores, status, period and play time are kept as the server's strings
 */
public class GameInfo extends BaseResponse {
	private String gameId;
	private String lid;
	private String homeName;
	private String awayName;
	private String homeLogo;
	private String awayLogo;
	private String homeScore;
	private String awayScore;
	private String status;
	private String period;
	private String playTime;
	private String beginTime;
	private String timeText;
	private String matchName;
	private String highlights;
	private int liveFlag;

	@Override
	public void paser(JSONObject json) throws Exception {
		// optString gives "" for a missing key, so every string field ends up non-null after a
		// parse.
		gameId = json.optString("gid");
		lid = json.optString("lid");
		homeName = json.optString("home_name");
		awayName = json.optString("away_name");
		homeLogo = json.optString("home_logo");
		awayLogo = json.optString("away_logo");
		homeScore = json.optString("home_score");
		awayScore = json.optString("away_score");
		status = json.optString("status");
		period = json.optString("period");
		playTime = json.optString("play_time");
		// beginTime falls back to "0" instead of "", so a reply without begin_time yields "0".
		beginTime = json.optString("begin_time", "0");
		timeText = json.optString("time_text");
		matchName = json.optString("match_name");
		highlights = json.optString("highlights");
		// liveFlag is 0 when live_flag is absent or is not a number.
		liveFlag = json.optInt("live_flag");
	}

	public String getGameId() { return gameId; }
	public String getLid() { return lid; }
	public String getHomeName() { return homeName; }
	public String getAwayName() { return awayName; }
	public String getHomeLogo() { return homeLogo; }
	public String getAwayLogo() { return awayLogo; }
	public String getHomeScore() { return homeScore; }
	public String getAwayScore() { return awayScore; }
	public String getStatus() { return status; }
	public String getPeriod() { return period; }
	public String getPlayTime() { return playTime; }
	/**
	 * This is the only setter, so the play time can be overwritten after parsing.
	 */
	public void setPlayTime(String playTime) { this.playTime = playTime; }
	public String getBeginTime() { return beginTime; }
	public String getTimeText() { return timeText; }
	public String getMatchName() { return matchName; }
	public String getHighlights() { return highlights; }
	public int getLiveFlag() { return liveFlag; }
}
