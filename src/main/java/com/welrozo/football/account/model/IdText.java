/*
 * Reads an id and a text from "result". Both fields start as "" and stay "" when "result" or the
 * key is absent.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class IdText extends BaseResponse {
	public String id = "";
	public String text = "";
	@Override
	public void paser(JSONObject response) throws Exception {
		response = response.optJSONObject("result");
		if (response != null) {
			id = response.has("id") ? response.optString("id") : "";
			text = response.has("text") ? response.optString("text") : "";
		}
	}
}
