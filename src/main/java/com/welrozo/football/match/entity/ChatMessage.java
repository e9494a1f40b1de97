package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * One line of the live chat room.
 */
public class ChatMessage extends BaseResponse {

	public String content;

	public String emoji;

	public String headerIcon;

	public int vip;

	public String nickname;

	/**
	 * Set only for lines the server marks; its colour paints the text.
	 */
	public Highlight highlight;

	/**
	 * Raw attachment of the line; a line with one is not drawn as plain text.
	 */
	public String attachment;

	@Override
	public void paser(JSONObject data) throws Exception {
		content = data.optString("content", "");
		emoji = data.optString("emoji", null);
		headerIcon = data.optString("header_icon", null);
		vip = data.optInt("vip", 0);
		nickname = data.optString("nickname", null);
		JSONObject highlightObj = data.optJSONObject("highlight");
		if (highlightObj != null) {
			highlight = new Highlight();
			highlight.color = highlightObj.optString("color", null);
		}
		attachment = data.has("attachment") && !data.isNull("attachment") ? data.optString("attachment") : null;
	}

	public static class Highlight {
		public String color;
	}
}
