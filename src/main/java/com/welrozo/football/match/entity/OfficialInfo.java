/*
 * Copies one official's JSON record into flat public fields: names in two forms, description,
 * birth date, country, type, two image URLs and an id.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class OfficialInfo extends BaseResponse {
	public String officialKnownName;
	public String description;
	public String birthDate;
	public String officialKnownNameEn;
	public String countryCn;
	public String country;
	public String officialNameEn;
	public String image130x180Url;
	public String officialType;
	public String officialName;
	public int officialId;
	public String image86x120Url;
	@Override
	public void paser(JSONObject data) throws Exception {
		// optString without a fallback yields an empty string for a missing key, and optInt yields
		// 0 for official_id, so no string field is null after parsing.
		officialKnownName = data.optString("official_known_name");
		description = data.optString("description");
		birthDate = data.optString("birth_date");
		officialKnownNameEn = data.optString("official_known_name_en");
		countryCn = data.optString("country_cn");
		country = data.optString("country");
		officialNameEn = data.optString("official_name_en");
		image130x180Url = data.optString("image_130x180_url");
		officialType = data.optString("official_type");
		officialName = data.optString("official_name");
		officialId = data.optInt("official_id");
		image86x120Url = data.optString("image_86x120_url");
	}
}
