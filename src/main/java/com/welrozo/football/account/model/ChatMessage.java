/*
 * Parses one chat message from a flat JSON object. The paser method never sets isOwn or type, so
 * they keep their defaults unless a caller assigns them.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ChatMessage extends BaseResponse {
	public long time;
	public String content;
	public String puid;
	public String header;
	public String msgId;
	public String loginPuid;
	public int allowLink;
	public boolean isOwn;
	public int type;
	@Override
	public void paser(JSONObject json) throws Exception {
		// create_time is read in seconds and multiplied by 1000 to get milliseconds, so 1500
		// becomes 1500000; a missing key gives 0.
		time = json.optLong("create_time")*1000;
		content = json.optString("content");
		puid = json.optString("puid");
		header = json.optString("header");
		msgId = json.optString("pmid");
		loginPuid = json.optString("login_puid");
		allowLink = json.optInt("allow_link");
	}
}
