/*
 * Parses the detail of a news or gallery item from the reply's "result" object: its plain fields,
 * links, badges and share texts. A reply without "result" leaves every field at its default. The
 * lists and the share object are created only when their key is present, so null means absent,
 * while an empty list means the key was sent empty.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.home.model.ColorInfo;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 新闻/图集详情 (587, 588, 599): storageData is handed to the page's local storage as it came
 */
public class NewsDetailResponse extends BaseResponse {
	public String title;
	public String summary;
	public String description;
	public String enName;
	public String imageUrl;
	public long publishTime;
	/** reply count as the server sends it */
	public String replies;
	/** light count as the server sends it, kept with the reading history */
	public String lights;
	public int collectState;
	public boolean deleted;
	/**
	 * Kept as the raw JSONObject; it is null when storage is missing or is not an object.
	 */
	public JSONObject storageData;
	public LinkedList<LinkInfo> linkList;
	/** the badges, as in the news list */
	public LinkedList<ColorInfo> tags;
	public Share share;

	/** What a share of this item carries. */
	public static class Share {
		public String title;
		public String summary;
		public String content;
		public String url;
		public String imageUrl;
		public String thumb;
		public String source;
		public String category;
		public String weiboContent;
		public String wechatContent;
		public String qqContent;
	}

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONObject json = root.optJSONObject("result");
		if (json == null) {
			return;
		}
		title = json.optString("title");
		summary = json.optString("summary");
		description = json.optString("description");
		enName = json.optString("league");
		imageUrl = json.optString("img");
		publishTime = json.optLong("publish_time");
		// These counts default to "0", not "", so a missing count still reads as a number.
		replies = json.optString("replies", "0");
		lights = json.optString("lights", "0");
		collectState = json.optInt("collect");
		// Only is_delete == 1 sets deleted; 0, any other value or a missing key leaves it false.
		deleted = json.optInt("is_delete") == 1;
		storageData = json.optJSONObject("storage");
		JSONArray links = json.optJSONArray("links");
		if (links != null) {
			linkList = new LinkedList<LinkInfo>();
			for (int i = 0; i < links.length(); i++) {
				LinkInfo link = new LinkInfo();
				// getJSONObject throws when an element is not an object, which ends paser with the
				// later fields still unset.
				link.paser(links.getJSONObject(i));
				linkList.add(link);
			}
		}
		JSONArray badges = json.optJSONArray("badge");
		if (badges != null) {
			tags = new LinkedList<ColorInfo>();
			for (int i = 0; i < badges.length(); i++) {
				ColorInfo badge = new ColorInfo();
				badge.paser(badges.getJSONObject(i));
				tags.add(badge);
			}
		}
		JSONObject shareObj = json.optJSONObject("share");
		if (shareObj != null) {
			// Keys map to renamed fields here, for example img to imageUrl and weibo to
			// weiboContent.
			share = new Share();
			share.title = shareObj.optString("title");
			share.summary = shareObj.optString("summary");
			share.content = shareObj.optString("content");
			share.url = shareObj.optString("url");
			share.imageUrl = shareObj.optString("img");
			share.thumb = shareObj.optString("thumb");
			share.source = shareObj.optString("source");
			share.category = shareObj.optString("category");
			share.weiboContent = shareObj.optString("weibo");
			share.wechatContent = shareObj.optString("wechat");
			share.qqContent = shareObj.optString("qq");
		}
	}
}
