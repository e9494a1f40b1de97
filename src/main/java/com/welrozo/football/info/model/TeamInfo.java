/*
 * Reads a team's profile from the reply's "result" object into public fields, mapping server keys
 * such as tid, en_name and is_follow onto them.
 */
package com.welrozo.football.info.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 球队资料 (700): type 1 club, 2 national team
 */
public class TeamInfo extends BaseResponse {
	public int id;
	public String name;
	public String englishName;
	public String logoUrl;
	public String imageUrl;
	public int followed;
	public int type;
	public String rank;
	public String homeArea;
	public String homeAreaDetail;
	public String marketValue;
	public long marketValueNumber;

	@Override
	public void paser(JSONObject response) throws Exception {
		JSONObject json = response.optJSONObject("result");
		// Without a result object nothing is set, so numbers stay 0 and strings stay null, whereas
		// a present object with missing keys gives empty strings.
		if (json == null) {
			return;
		}
		id = json.optInt("tid");
		name = json.optString("name");
		englishName = json.optString("en_name");
		logoUrl = json.optString("logo");
		imageUrl = json.optString("image");
		followed = json.optInt("is_follow");
		type = json.optInt("type");
		rank = json.optString("rank");
		homeArea = json.optString("home_area");
		homeAreaDetail = json.optString("home_area_detail");
		marketValue = json.optString("market_value");
		// The market value is read twice: marketValue as the server's text and marketValueNumber
		// as a long, which is 0 when the key is absent or not numeric.
		marketValueNumber = json.optLong("market_value_number");
	}
}
