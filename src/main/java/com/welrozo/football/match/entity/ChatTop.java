package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTop extends BaseResponse {

	public String content;

	public int displaySec;

	public int amount;

	public String cid;

	public String linkColor;

	/**
	 * The user the notice is about; the room does not echo a user's own notice.
	 */
	public String uid;

	@Override
	public void paser(JSONObject data) throws Exception {
		// Missing strings stay null and missing numbers become 0.
		content = data.optString("content",null);
		displaySec = data.optInt("display_sec",0);
		amount = data.optInt("amount",0);
		cid = data.optString("cid",null);
		linkColor = data.optString("link_color",null);
		uid = data.optString("uid", "");
	}

	/**
	 * Parses an array of notices; null when the array is absent.
	 */
	public static ArrayList<ChatTop> parseList(JSONArray array) throws Exception {
		if (array == null) {
			return null;
		}
		ArrayList<ChatTop> list = new ArrayList<ChatTop>();
		for (int i = 0; i < array.length(); i++) {
			ChatTop top = new ChatTop();
			top.paser(array.getJSONObject(i));
			list.add(top);
		}
		return list;
	}

}
