/*
 * Reads a single url string from the nested "result" object after the base parse.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class UrlResponse extends BaseResponse {
	public String url;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject result = json.optJSONObject("result");
		url = result.optString("url");
	}

}
