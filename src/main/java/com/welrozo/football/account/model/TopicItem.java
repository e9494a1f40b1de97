/*
 * Parses one forum thread summary from a flat object, including ids, author, counters, last-post
 * details and a nested forum parsed by ForumInfo. Some counters are kept as ints and others as
 * strings, exactly as read.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TopicItem extends BaseResponse {
	public int threadId;
	public int postId;
	public String username;
	public String title;
	public String recommendNum;
	public String visits;
	public int replyCount;
	public int lights;
	public String lastPostPuid;
	public String lastPostUsername;
	public String updateInfo;
	public String via;
	public String createTime;
	public String type;
	public String lastPostTime;
	public String digest;
	public int forumId;
	public ForumInfo forum;
	public String lightCount;
	public String npsScore;
	@Override
	public void paser(JSONObject response) throws Exception {
		// The id fields use optInt, so a thread without "tid" or "pid" gets 0.
		threadId = response.optInt("tid");
		postId = response.optInt("pid");
		username = response.optString("username");
		// title is null when absent, while the other string fields become "".
		title = response.optString("title",null);
		recommendNum = response.optString("recommend_num");
		visits = response.optString("visits");
		replyCount = response.optInt("replies");
		lights = response.optInt("lights");
		lastPostPuid = response.optString("lastpost_puid");
		lastPostUsername = response.optString("lastpost_username");
		updateInfo = response.optString("update_info");
		via = response.optString("via");
		createTime = response.optString("create_time");
		type = response.optString("type");
		lastPostTime = response.optString("lastpost_time");
		digest = response.optString("digest");
		forumId = response.optInt("fid");
		// forum is always non-null; when there is no "forum" object it stays an empty ForumInfo
		// with fid 0 and null strings.
		forum = new ForumInfo();
		JSONObject forumJson = response.optJSONObject("forum");
			if (forumJson != null) {
				forum.paser(forumJson);
			}
		lightCount = response.optString("light_count");
		npsScore = response.optString("nps");
	}
}
