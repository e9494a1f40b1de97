package com.welrozo.football.data;

/**
 * 积分榜一行, filled by MatchSchedule
 */
public class RankEntry {
	public int score;
	public String name;
	public String rank;
}
