/*
 * Reads forum id, name, logo and description straight from the given object with no "result"
 * wrapper. TopicItem uses it for its nested "forum" object.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ForumInfo extends BaseResponse {
	public int fid;
	public String name;
	public String logo;
	public String description;
	@Override
	public void paser(JSONObject json) throws Exception {
		description = json.optString("description");
		logo = json.optString("logo");
		name = json.optString("name");
		fid = json.optInt("fid");
	}
}
