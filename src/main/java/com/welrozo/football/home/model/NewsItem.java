/*
 * Maps one news entry from JSON into public fields: ids, text, counts, video data, forum info,
 * thumbnail URLs and color badges. Absent string keys give empty strings and absent numbers give
 * 0, except title, which stays null. The fields selected, enabled, muted, styleFlag, backup1 and
 * backup2 are not touched by paser and keep their defaults or whatever the caller sets.
 */
package com.welrozo.football.home.model;

import com.welrozo.football.detail.model.GameInfo;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NewsItem extends BaseResponse
{
	public long nid;// 帖子id
	public String title;// 标题
	public String link;
	public String summary;// 摘要
	public int replies;// 评论数
	public String lights;// 多少人点燃
	public String topType;
	public String img;
	public int read;
	public int isTop;
	public int type;
	public String recommendUrl;
	public boolean recommend;
	public long uptime;
	public int displayType; // 显示类型
	public int unReplay;

	public String forumName;
	public String forumId;

	public int showLinkBadge;
	public int showSubjectReplies;
	public String playTimes;
	public String duration;
	public int imgDisplayType; // 图片显示类型
	public String autoPlay; // 是否自动播放
	public String video;
	public String videoUrl;
	public int position;
	public LinkedList<GameInfo> games;

	public String league;

	public LinkedList<ColorInfo> tags;
	public String hid;
	public LinkedList<String> thumbs;
	public boolean selected = true;

	public boolean videoFlag;
	public String videoMUrl;
	public boolean videoIsCopyright;
	public boolean enabled = true;
	/** 阅读历史的备用列与列表样式 */
	public String backup1;
	public String backup2;
	public int styleFlag;
	/** 1 hides the comment and light counts */
	public int hideCounts;
	/** the list player's mute state */
	public boolean muted;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		// forum_info is optional; fname and fid are each copied only when present, otherwise the
		// field stays null.
		if(json.has("forum_info")){
			JSONObject forumInfo = json.optJSONObject("forum_info");
			if(forumInfo != null && forumInfo.has("fname")){
				forumName = forumInfo.optString("fname");
			}
			if(forumInfo != null && forumInfo.has("fid")){
				forumId = forumInfo.optString("fid");
			}
		}
		
		playTimes = json.optString("playtimes");
		duration = json.optString("duration");
		imgDisplayType = json.optInt("img_display_type");
		video = json.optString("video");
		uptime = json.optLong("uptime");
		// Any positive video_is_copyright counts as true, while recommend below needs is_recommend
		// to equal exactly 1.
		videoIsCopyright = json.optInt("video_is_copyright") > 0;
		videoMUrl = json.optString("video_m_url");

		position = json.optInt("position");
		showSubjectReplies = json.optInt("show_subject_replies");
		showLinkBadge = json.optInt("show_link_badge");

		nid = json.optLong("nid");
		// A null fallback keeps title null when the key is absent, unlike the empty-string default
		// of the other optString calls.
		title = json.optString("title", null);
		img = json.optString("img");
		summary = json.optString("summary", "");
		replies = json.optInt("replies");
		lights = json.optString("lights");
		topType = json.optString("topType");
		read = json.optInt("read");
		isTop = json.optInt("is_top");
		type = json.optInt("type");
		recommendUrl = json.optString("recommend_url");
		recommend = json.optInt("is_recommend") == 1 ? true : false;
		displayType = json.optInt("display_type");
		videoUrl = json.optString("video_url");
		autoPlay = json.optString("auto_play");
		league = json.optString("league");

		link = json.optString("link");
		hid = json.optString("hid");
		unReplay = json.optInt("un_replay");
		hideCounts = json.optInt("hide_counts");

		// thumbs is left null when the key is missing or is not an array, and is created empty for
		// an empty array.
		if (json.has("thumbs"))
		{
			JSONArray thumbsA = json.optJSONArray("thumbs");
			if (thumbsA != null)
			{
				int length = thumbsA.length();
				thumbs = new LinkedList<String>();
				for (int i = 0; i < length; i++)
					thumbs.add(thumbsA.getString(i));
			}
		}

		// Each badge entry must be a JSON object; otherwise getJSONObject throws JSONException,
		// which aborts the whole parse.
		JSONArray jsonBadges = json.optJSONArray("badge");
		if (jsonBadges != null)
		{
			int length = jsonBadges.length();
			tags = new LinkedList<ColorInfo>();
			for (int i = 0; i < length; i++)
			{
				ColorInfo badge = new ColorInfo();
				badge.paser(jsonBadges.getJSONObject(i));
				tags.add(badge);
			}
		}
	}

}
