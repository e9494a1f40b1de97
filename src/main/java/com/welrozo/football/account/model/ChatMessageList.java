/*
 * Reads a page of chat messages under "result", along with paging, login and ban values, and turns
 * each element of "data" into a ChatMessage.
 */
package com.welrozo.football.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ChatMessageList extends BaseResponse {
	public String hasNextPage;
	/**
	 * Created with the object, so it is never null, and paser only appends to it; calling paser
	 * twice on one instance adds the same messages twice.
	 */
	public ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
	public String loginPuid;
	public int isBan;
	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject response = json.optJSONObject("result");
		if (response != null) {
			hasNextPage = response.optString("has_next_page");
			loginPuid = response.optString("login_puid");
			isBan = response.optInt("is_ban");
			JSONArray jsonArray = response.optJSONArray("data");
			if (jsonArray != null) {
				ChatMessage message;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					message = new ChatMessage();
					// getJSONObject throws if an element is not an object, which ends the whole
					// parse with an exception.
					message.paser(jsonArray.getJSONObject(i));
					messages.add(message);
				}
			}
		}
	}
}
