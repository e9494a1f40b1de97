/*
 * Parses one reply notice into three parts: the reply's own fields, the replied-to comment packed
 * into a CommentItem, and optional fields from a nested "news" object.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ReplyItem extends BaseResponse {
	public int replyIsHide;
	public String replyContent;
	public long replyId;
	public String lightContent;
	public int replyIsDelete;
	public int displayType;
	public String replyUserName;
	public CommentItem replyAuthor;
	public long ncid;
	public long replyNcid;
	public long createTime;
	public boolean showReply = true;
	public boolean showNews = true;

	public long newsId;
	public String newsTitle;
	public String newsAddTime;
	public String newsOrigin;
	public String newsType;
	public String newsLeagues;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		replyIsHide = json.optInt("reply_is_hide");
		replyContent = json.optString("reply_content");
		replyId = json.optLong("id");
		lightContent = json.optString("light_content");
		replyIsDelete = json.optInt("reply_is_delete");
		displayType = json.optInt("display_type");
		replyUserName = json.optString("reply_user_name");
		// 1 是回复的评论
		ncid = displayType == 1 ? json.optLong("reply_ncid") : json
				.optLong("ncid");
		// replyNcid always holds reply_ncid, so for displayType 1 it equals ncid. For example,
		// displayType 0 with ncid 7 and reply_ncid 9 gives ncid 7 and replyNcid 9.
		replyNcid = json.optLong("reply_ncid");
		createTime = json.optLong("create_time");

		// The top-level content, user_name, is_delete and is_hide keys fill the replied-to
		// comment, not the reply. Its two flags become true only for the value 1.
		replyAuthor = new CommentItem();
		replyAuthor.content = json.optString("content");
		replyAuthor.userName = json.optString("user_name");
		replyAuthor.isDelete = json.optInt("is_delete") == 1 ? true : false;
		replyAuthor.isHide = json.optInt("is_hide") == 1 ? true : false;

		JSONObject news = json.optJSONObject("news");
		// Without a "news" object, newsId stays 0 and the news strings stay null.
		if (news != null) {
			newsId = news.optLong("nid");
			newsTitle = news.optString("title");
			newsAddTime = news.optString("addtime");
			newsOrigin = news.optString("origin");
			newsType = news.optString("type");
			newsLeagues = news.optString("leagues_en");
		}
	}
}
