/*
 * Holds one badge's color and name, read with optString so missing keys become empty strings.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class BadgeInfo extends BaseResponse {
	public String color;
	public String name;

	@Override
	public void paser(JSONObject json) throws Exception {
		color = json.optString("color");
		name = json.optString("name");
	}

}
