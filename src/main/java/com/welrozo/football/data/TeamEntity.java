/*
 * Reads one team's id, names, image URLs and follow flag from a JSON object.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TeamEntity extends BaseResponse {
	public int teamId;
	public String nameEn;
	public String name;
	public String imageUrl;
	public String jpgImageUrl;
	public int isFollow;
	/**
	 * paser never sets text.
	 */
	public String text;

	@Override
	public void paser(JSONObject root) throws Exception {
		teamId = root.optInt("team_id");
		// The string fields fall back to null when their key is missing; teamId and isFollow fall
		// back to 0.
		nameEn = root.optString("name_en", null);
		name = root.optString("name", null);
		imageUrl = root.optString("image_110x88_url", null);
		jpgImageUrl = root.optString("jpg_110x88_url", null);
		isFollow = root.optInt("is_follow");
	}

}
