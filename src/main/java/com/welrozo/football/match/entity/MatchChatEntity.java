/*
 * Parses a chat reply: base fields first through super, then the result code, an optional exam
 * block, the chat frequency and the silent flag.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/** 
 * 聊天
 */
public class MatchChatEntity extends BaseResponse {

	public int result;
	public boolean hasExam = false;
	public String examTitle;
	public String examUrl;
	public int chatFrequency;
	/**
	 * 1 when the reply needs no handling by the room.
	 */
	public boolean silent;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		super.paser(jsonObject);

		result = jsonObject.optInt("result", 0);

		JSONObject examJson = jsonObject.optJSONObject("exam");
		if (null != examJson) {
			examTitle = examJson.optString("title");
			examUrl = examJson.optString("url");
			hasExam = true;
		} else {
			// Setting this explicitly clears a true left over from an earlier parse of the same
			// object.
			hasExam = false;
		}
		chatFrequency = jsonObject.optInt("chat_frequency", 0);
		// Only exactly 1 makes silent true; 0, 2 or a missing key give false.
		silent = jsonObject.optInt("silent", 0) == 1;
	}

}
