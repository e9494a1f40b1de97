package com.welrozo.football.detail.model;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻组
 */
public class NewsGroup extends BaseResponse {

	public int orderBy;
	public String title;
	public ArrayList<NewsItem> items;

	public NewsGroup() {
		items = new ArrayList<NewsItem>();
	}

	/**
	 * items is created once in the constructor and paser appends, so parsing twice into one object
	 * doubles the list.
	 */
	@Override
	public void paser(JSONObject json) throws Exception {
		orderBy = json.optInt("orderby");
		title = json.optString("title");

		JSONArray arr = json.optJSONArray("news");
		if (arr != null) {
			int ct = arr.length();
			for (int i = 0; i < ct; i++) {
				NewsItem item = new NewsItem();
				item.paser(arr.getJSONObject(i));
				items.add(item);
			}
		}
	}
}
