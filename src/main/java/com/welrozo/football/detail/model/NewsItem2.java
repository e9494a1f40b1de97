/*
 * Maps one news entry: nid becomes newsId, img becomes imageUrl and en becomes enName, alongside
 * the title.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NewsItem2 extends BaseResponse {
	public long newsId;
	public String title;
	public String imageUrl;
	public String enName;
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		
		newsId = json.optLong("nid");
		title = json.optString("title");
		imageUrl = json.optString("img");
		enName = json.optString("en");
	}
}
