/*
 * Parses one ranking: its title, type, online and offline strings, page URL and a table of string
 * rows.
 */
package com.welrozo.football.home.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 排行榜
 */
public class RankData extends BaseResponse
{

	public String title; // 排行榜标题

	public String rankType; // 排行榜类型

	public String online;

	public String offline;

	public String webUrl; // 页面url

	public ArrayList<ArrayList<String>> ranks; // 排名信息

	@Override
	public void paser(JSONObject json) throws Exception
	{
		this.title = json.optString("title");
		this.rankType = json.optString("rank_type");
		this.online = json.optString("online");
		this.offline = json.optString("offline");
		this.webUrl = json.optString("web_url");
		JSONArray items = json.optJSONArray("ranks_data");
		if (items != null)
		{
			// Each entry of ranks_data becomes one row, and a non-array entry becomes an empty
			// row, so row indexes match the JSON. For example, [["1","A"],null] gives two rows,
			// the second empty. ranks stays null when ranks_data is missing.
			ranks = new ArrayList<ArrayList<String>>();
			for (int i = 0; i < items.length(); i++)
			{
				JSONArray data = items.optJSONArray(i);
				ArrayList<String> list = new ArrayList<String>();
				if (data != null)
				{
					for (int j = 0; j < data.length(); j++)
					{
						list.add(data.optString(j));
					}
				}
				ranks.add(list);
			}
		}

	}

}
