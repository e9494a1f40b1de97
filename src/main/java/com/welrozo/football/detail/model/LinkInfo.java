/*
 * Reads a link's url, title and content after the base parse. Absent keys give empty strings
 * rather than null.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class LinkInfo extends BaseResponse {
	public String url;
	public String title;
	public String content;
	
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		
		url = json.optString("url");
		title = json.optString("title");
		content = json.optString("content");
	}

}
