/*
 * Parses a game list response into one GameMatch per block, with parallel lists of each block's
 * day, type and key, so index i refers to the same block in all four. It also records the day
 * range, refresh interval, login flag and the position of the anchor game counted across the
 * blocks. The result object and its games array are required; getJSONObject and getJSONArray throw
 * JSONException when they are missing.
 */
package com.welrozo.football.home.model;

import com.welrozo.football.match.detail.GameMatch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class GameListResponse extends BaseResponse
{

	public ArrayList<GameMatch> blockList;
	public ArrayList<String> days;
	public ArrayList<String> blockTypes;
	public ArrayList<String> keyList;
	public int isLogin;
	public int min;
	public int max;
	public int current;
	public int anchor;
	public int firstDay;
	public int lastDay;
	public int refreshTime;
	public int anchorIndex;
	public int total;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		// A missing or null is_login counts as 1.
		if (json.isNull("is_login"))
		{
			isLogin = 1;
		}
		else
		{
			isLogin = json.optInt("is_login");
		}
		if (json.has("settings"))
		{
			JSONObject setting = json.getJSONObject("settings");
			refreshTime = setting.optInt("refresh_time");
		}
		JSONObject jsonResult = json.getJSONObject("result");

		JSONArray jsonBlocks = jsonResult.getJSONArray("games");

		JSONObject jsonDays = jsonResult.optJSONObject("days");

		if (jsonDays != null)
		{
			min = jsonDays.optInt("min");
			max = jsonDays.optInt("max");
			current = jsonDays.optInt("current");
			if (!jsonDays.isNull("anchor"))
			{
				anchor = jsonDays.optInt("anchor");
			}
		}
		if (jsonBlocks != null)
		{
			int blocksLength = jsonBlocks.length();
			// An empty games array leaves the lists null and firstDay and lastDay at 0.
			if (blocksLength > 0)
			{
				blockList = new ArrayList<GameMatch>();
				days = new ArrayList<String>();
				blockTypes = new ArrayList<String>();
				keyList = new ArrayList<String>();
				for (int i = 0; i < blocksLength; i++)
				{
					GameMatch gameMatch = new GameMatch();
					gameMatch.anchor = anchor;
					gameMatch.paser(jsonBlocks.getJSONObject(i));
					blockList.add(gameMatch);
					days.add(gameMatch.day + ""); // 日期
					blockTypes.add(gameMatch.blockType); // 比赛类型
					keyList.add(gameMatch.key);
					if (i == 0)
					{
						firstDay = gameMatch.day;
					}
					if (i == blocksLength - 1)
					{
						lastDay = gameMatch.day;
					}
					if (gameMatch.anchorOffset > -1)
					{
						// At this point total still counts only the earlier blocks. With blocks of
						// 3 and 4 games and anchorOffset 2 in the second block, anchorIndex is 3 +
						// 1 + 2 + 2 = 8.
						this.anchorIndex = this.total + i + gameMatch.anchorOffset + 2;

					}
					// Running count of games across blocks, added only after anchorIndex has used
					// the previous value.
					this.total += gameMatch.games.size();

				}

			}
		}

	}

	@Override
	public String toString()
	{
		return "FootballLeagueResp{" + "mBlockList=" + blockList + ", mDays=" + days + ", mBlockTypes=" + blockTypes
				+ ", isLogin=" + isLogin + ", min=" + min + ", max=" + max + ", current=" + current + ", anchor="
				+ anchor + ", firstDay=" + firstDay + ", lastDay=" + lastDay + ", refresh_time=" + refreshTime
				+ ", anchorIndex=" + anchorIndex + ", total=" + total + "}";
	}

}
