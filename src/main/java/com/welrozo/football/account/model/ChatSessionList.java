/*
 * Reads a page of chat sessions from "result" into MessageItem entries, unless the response
 * carries a non-empty "error" string. It also records the last_time of the final session.
 */
package com.welrozo.football.account.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ChatSessionList extends BaseResponse {
	public String lastTime;
	public ArrayList<MessageItem> sessions;
	public int hasNextPage;
	String errorMessage;
	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject response = json.optJSONObject("result");
		errorMessage = json.optString("error");
		// The single | evaluates both sides, which is harmless because both values are already
		// computed. Either case returns early and leaves sessions null.
		if (response == null | !TextUtils.isEmpty(errorMessage)) {
			return;
		}
		hasNextPage = response.optInt("has_next_page");
		JSONArray jsonArray = response.optJSONArray("data");
		if(jsonArray!=null){
			MessageItem item;
			// sessions stays null unless a "data" array is present; an empty array gives an empty
			// list.
			sessions = new ArrayList<MessageItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// This reuses the parameter variable for each element, which is fine because the
				// outer object is no longer needed after this point.
				json = jsonArray.getJSONObject(i);
				item = new MessageItem();
				item.sessionId = json.optString("sid");
				item.header = json.optString("header");
				item.puid = json.optString("puid");
				item.nickname = json.optString("nickname");
				item.content = json.optString("content");
				item.isSystem = json.optString("is_system");
				item.isBlock = json.optString("is_block");
				item.unread = json.optInt("unread");
				item.lastTime = json.optString("last_time");
				// Overwritten on every pass, so with three sessions lastTime ends up as the third
				// session's last_time.
				lastTime = item.lastTime;
				sessions.add(item);
			}
		} 
	}
}
