/*
 * Reads a delete result from the nested "result" object. newsDeleted is true only when news_delete
 * equals 1, and url is copied as given.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class DeleteResponse extends BaseResponse {
	public boolean newsDeleted;
	public String url;
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject result = json.optJSONObject("result");
		newsDeleted = result.optInt("news_delete") == 1 ? true : false;
		url = result.optString("url");
	}
}
