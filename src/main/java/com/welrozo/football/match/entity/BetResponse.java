/*
 * Parses one rich live message: its text, an optional image, thumbnail and link, a text colour and
 * a time. The nested Answer holds a user's answer to a quiz and is not filled by this parser.
 */
package com.welrozo.football.match.entity;

import android.graphics.Color;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 直播消息：一条图文消息（竞猜结果等）
 */
public class BetResponse extends BaseResponse {

	public String content;

	public String imageUrl;

	public String thumbnailUrl;

	public String link;

	/**
	 * ARGB colour of the text; 0 when the message has none.
	 */
	public int textColor;

	public String time;

	@Override
	public void paser(JSONObject data) throws Exception {
		content = data.optString("content", "");
		// A null fallback keeps absent media fields null rather than empty, so callers can test
		// for presence.
		imageUrl = data.optString("image_url", null);
		thumbnailUrl = data.optString("thumbnail_url", null);
		link = data.optString("link", null);
		String color = data.optString("text_color", "");
		// An absent or empty colour gives 0; a string Color.parseColor cannot read throws
		// IllegalArgumentException out of paser.
		textColor = color.length() > 0 ? Color.parseColor(color) : 0;
		time = data.optString("time", "");
	}

	/**
	 * 用户对一道竞猜的回答
	 */
	public static class Answer {
		public int qid;
		public String answer;
		public int choice;
		public String title;
		public int maxBet;
		public int awardCoins;
		public int roomType;
	}
}
