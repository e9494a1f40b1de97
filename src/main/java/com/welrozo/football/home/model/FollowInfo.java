/*
 * Reads three lists of integer ids from the response's result object: followed teams, followed
 * games and unfollowed games. Each list stays null when its key is missing, and entries that are
 * not numbers become 0.
 */
package com.welrozo.football.home.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 关注
 */
public class FollowInfo extends BaseResponse
{
	public ArrayList<Integer> teams;
	public ArrayList<Integer> followGames;
	public ArrayList<Integer> unFollowGames;

	@Override
	public void paser(JSONObject json) throws Exception
	{

		// A response without a result object makes the next line throw NullPointerException out of
		// paser.
		JSONObject jsonResult = json.optJSONObject("result");
		// 关注的球队
		JSONArray jsonTeams = jsonResult.optJSONArray("teams");
		if (jsonTeams != null)
		{
			teams = new ArrayList<Integer>();
			for (int i = 0; i < jsonTeams.length(); i++)
			{
				teams.add(jsonTeams.optInt(i));
			}
		}

		// 关注的比赛
		JSONArray jsonFollowGames = jsonResult.optJSONArray("follow_games");

		if (jsonFollowGames != null)
		{
			followGames = new ArrayList<Integer>();
			for (int i = 0; i < jsonFollowGames.length(); i++)
			{
				followGames.add(jsonFollowGames.optInt(i));
			}
		}

		// 取消关注的比赛
		JSONArray jsonUnFollowGames = jsonResult.optJSONArray("un_follow_games");
		if (jsonUnFollowGames != null)
		{
			unFollowGames = new ArrayList<Integer>();
			for (int i = 0; i < jsonUnFollowGames.length(); i++)
			{
				unFollowGames.add(jsonUnFollowGames.optInt(i));
			}

		}
	}
}
