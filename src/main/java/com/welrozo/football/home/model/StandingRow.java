/*
 * Reads one team's standings row from JSON: tid, win and lost as ints defaulting to 0, and name,
 * winRate, streak, gamesBehind, pointsFor and pointsAgainst as strings defaulting to empty. The
 * JSON uses the short keys strk, gb, pf and pa for the last four.
 */
package com.welrozo.football.home.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class StandingRow extends BaseResponse implements Serializable
{
	public int tid;
	public String name;
	public int win;
	public int lost;
	public String winRate; // 胜率
	public String streak; // 连胜
	public String gamesBehind; // 胜差
	public String pointsFor;
	public String pointsAgainst;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		this.tid = json.optInt("tid");
		this.name = json.optString("name");
		this.win = json.optInt("win");
		this.lost = json.optInt("lost");
		this.winRate = json.optString("win_rate");
		this.streak = json.optString("strk");
		this.gamesBehind = json.optString("gb");
		this.pointsFor = json.optString("pf");
		this.pointsAgainst = json.optString("pa");
	}
}
