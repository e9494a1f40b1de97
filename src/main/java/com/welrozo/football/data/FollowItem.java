package com.welrozo.football.data;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 可关注的比赛: the match fields shared by scoreboards, live games and their statistics.
 * homeTeamName/awayTeamName keep null for a missing name, homeName/awayName may hold "".
 */
public class FollowItem extends BaseResponse {
	public int gameId;
	public int homeTid;
	public int awayTid;
	public String homeTeamName;
	public String awayTeamName;
	public String homeName;
	public String awayName;
	public int homeScore;
	public int awayScore;
	/** 1 followed, 0 not, -1 unknown */
	public byte followState;
	public int casino;
	public String defaultTab;
}
