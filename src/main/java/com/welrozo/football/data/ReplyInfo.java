/*
 * Parses the comment summary of a news item from the reply's "result" object: its counts, title,
 * admin level and three reply groups. Without "result" the counts stay 0 and the groups stay null.
 */
package com.welrozo.football.data;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.detail.model.CommentItem2;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 评论信息: counts and title of a news item, and its reply groups
 */
public class ReplyInfo extends BaseResponse {
	public int count;
	public int replyCount;
	public String title;
	public LinkedList<CommentItem2> topReplies;
	public LinkedList<CommentItem2> hotReplies;
	public LinkedList<CommentItem2> latestReplies;
	public boolean topStyleEnabled;
	public int adminLevel;

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONObject result = root.optJSONObject("result");
		if (result == null) {
			return;
		}
		count = result.optInt("count");
		replyCount = result.optInt("replies");
		title = result.optString("title");
		// Only top_style == 1 turns the style on; a missing key reads as 0.
		topStyleEnabled = result.optInt("top_style") == 1;
		adminLevel = result.optInt("admin_level");
		topReplies = replies(result.optJSONArray("top"));
		hotReplies = replies(result.optJSONArray("hot"));
		latestReplies = replies(result.optJSONArray("latest"));
	}

	private static LinkedList<CommentItem2> replies(JSONArray list) throws Exception {
		// null means the group was absent from the reply, while a present but empty array gives an
		// empty list.
		if (list == null) {
			return null;
		}
		LinkedList<CommentItem2> items = new LinkedList<CommentItem2>();
		for (int i = 0; i < list.length(); i++) {
			CommentItem2 item = new CommentItem2();
			// An element that is not an object throws, which aborts the whole parse.
			item.paser(list.getJSONObject(i));
			items.add(item);
		}
		return items;
	}
}
