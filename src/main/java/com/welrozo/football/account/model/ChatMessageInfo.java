/*
 * Parses a single sent or received chat message from the "result" object of a response.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ChatMessageInfo extends BaseResponse {

	public long time;
	public String msgId;
	public String content;
	@Override
	public void paser(JSONObject json) throws Exception {
		json = json.optJSONObject("result");
		// With no "result" object, every field keeps its default: 0 for time and null for the
		// strings.
		if (json == null) {
			return;
		}
		time = json.optLong("create_time")*1000;
		msgId = json.optString("pmid");
		content = json.optString("content");
	}
}
