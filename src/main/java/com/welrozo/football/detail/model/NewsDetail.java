/*
 * Parses a news detail from the result object of a response into scalar fields, a list of
 * NewsGroup entries and an optional ShareInfo. Unlike most models here, it does not call the base
 * paser.
 */
package com.welrozo.football.detail.model;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻
 */
public class NewsDetail extends BaseResponse {
	public boolean isDisplayTypeOne;
	public boolean deleted;
	public int nid;
	public int snid;
	public String topTitle;
	public String title;
	public String summary;
	public int replies;
	public String img;
	public String imgM;

	public ArrayList<NewsGroup> groups;
	public ShareInfo share;
	public int collected;
	public boolean selected;

	public NewsDetail() {
		groups = new ArrayList<NewsGroup>();
	}

	@Override
	public void paser(JSONObject json) throws Exception {
		// json is replaced by its result object; a response without one leaves json null, and the
		// next line then throws.
		json = json.optJSONObject("result");
		// optString turns a numeric 1 into "1", so display_type 1 and "1" both set the flag.
		isDisplayTypeOne = "1".equals(json.optString("display_type"));
		deleted = json.optInt("news_delete") == 1;
		nid = json.optInt("nid");
		snid = json.optInt("snid");
		topTitle = json.optString("top_title");

		title = json.optString("title");
		summary = json.optString("summary");
		collected = json.optInt("iscollected");

		imgM = json.optString("img_m");
		img = json.optString("img");
		replies = json.optInt("replies");

		// Groups are appended to the list created in the constructor, so parsing twice into one
		// object doubles the list.
		JSONArray arr = json.optJSONArray("groups");
		if (arr != null) {
			int ct = arr.length();
			for (int i = 0; i < ct; i++) {
				NewsGroup Group = new NewsGroup();
				Group.paser(arr.getJSONObject(i));
				groups.add(Group);
			}
		}
		// share stays null unless the share key is present and holds an object.
		if (json.has("share")) {
			JSONObject obj = json.optJSONObject("share");
			if (obj != null) {
				share = new ShareInfo();
				share.paser(obj);
			}
		}
	}
}
