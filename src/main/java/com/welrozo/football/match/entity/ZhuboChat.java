/*
 * Parses one chat entry from the short JSON keys username, avator, ol and oc into named fields,
 * plus content and timeline.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ZhuboChat extends BaseResponse {
	public String content;
	public String userName;
	public String avatarUrl;
	public String onlineLabel;
	public String onlineCountLabel;
	public int timeline;

	@Override
	public void paser(JSONObject json) throws Exception {
		// content alone stays null when missing; the other strings fall back to an empty string
		// and timeline to 0.
		content = json.optString("content",null);
		userName = json.optString("username");
		avatarUrl = json.optString("avator");
		onlineLabel = json.optString("ol");
		onlineCountLabel=json.optString("oc");
		timeline = json.optInt("timeline");
	}
}
