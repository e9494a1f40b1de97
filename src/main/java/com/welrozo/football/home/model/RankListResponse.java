/*
 * Turns the result array into a list of RankData, one per element, each parsed by RankData.paser;
 * rankList stays null when result is missing or not an array.
 */
package com.welrozo.football.home.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 排行榜
 */
public class RankListResponse extends BaseResponse
{
	public LinkedList<RankData> rankList; // 排行榜集合

	@Override
	public void paser(JSONObject json) throws Exception
	{
		JSONArray items = json.optJSONArray("result");
		if (items != null)
		{
			rankList = new LinkedList<RankData>();
			for (int i = 0; i < items.length(); i++)
			{
				RankData rankData = new RankData();
				// A non-object element makes getJSONObject throw JSONException, ending the whole
				// parse.
				rankData.paser(items.getJSONObject(i));
				rankList.add(rankData);
			}
		}
	}
}
