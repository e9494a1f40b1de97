/*
 * Parses one news entry: ids, text, counts, video fields, display flags, optional forum info, a
 * thumbs list of image URLs and badge tags parsed as ColorInfo. It does not call the base paser.
 * Absent keys give optString's empty string or optInt's 0, except where noted.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.football.home.model.ColorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻
 */
public class NewsItem extends BaseResponse {

	public long newsId;
	public String title;
	public String imageUrl;
	public String summary;
	public String topType;
	public LinkedList<String> imageUrls;

	public int type;
	/**
	 * Reads the same nid as newsId, but as an int.
	 */
	public int newsIdInt;
	public int commentCount;
	public String lightCount;
	public String recommendUrl;

	public String playCount;
	public String duration;
	public long uptime;
	public int picType;
	public String video;
	public String videoMUrl;
	public boolean videoIsCopyright;

	public boolean recommended;
	public String forumId;
	public String forumName;
	public String link;

	public int showSubjectReplies;
	public int displayStyle;
	public String league;
    public boolean isSelected;
    public int showLinkBadge;
    public LinkedList<ColorInfo> tags;
    /**
     * Starts true and is not changed by paser; isSelected and muted are likewise left to the
     * caller.
     */
    public boolean isVisible=true;
	// 未读帖子个数
	/** un_replay: replies closed */
	public boolean hideComment;
	/** 1 hides the comment and light counts */
	public int hideCounts;
	/** the list player's mute state */
	public boolean muted;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject object=null;
		// Forum name and id stay null unless forum_info is an object carrying fname or fid.
		if(json.has("forum_info")){
			object=json.optJSONObject("forum_info");
			if(object!=null && object.has("fname")){
				forumName=object.optString("fname");
			}
			if(object!=null && object.has("fid")){
				forumId=object.optString("fid");
			}
		}
	
		playCount = json.optString("playtimes");
		duration = json.optString("duration");
		picType = json.optInt("img_display_type");
		video = json.optString("video");
		uptime = json.optLong("uptime");
		// Any positive video_is_copyright counts as true; 0, a negative value or a missing key
		// gives false.
		videoIsCopyright = json.optInt("video_is_copyright") > 0 ? true : false;
		videoMUrl = json.optString("video_m_url");
		newsId = json.optLong("nid");

		showSubjectReplies = json.optInt("show_subject_replies");
		showLinkBadge=json.optInt("show_link_badge");
		// title and summary use a null default, so a missing key yields null rather than the empty
		// string the other text fields get.
		title = json.optString("title", null);
		imageUrl = json.optString("img");
		summary = json.optString("summary", null);
		commentCount = json.optInt("replies");
		lightCount = json.optString("lights");
		topType = json.optString("topType");
		newsIdInt = json.optInt("nid");

		type = json.optInt("type");

		recommendUrl = json.optString("recommend_url");
		// Only exactly 1 counts as recommended.
		recommended = json.optInt("is_recommend") == 1;
		// Reads display_type as an int, whereas NewsDetail compares the same key as a string.
		displayStyle = json.optInt("display_type");
		league = json.optString("league");

		link = json.optString("link");
		hideComment = json.optInt("un_replay") == 1;
		hideCounts = json.optInt("hide_counts");
		JSONArray thumbsArray = json.optJSONArray("thumbs");
		// imageUrls and tags stay null when their arrays are absent, and become empty lists when
		// the arrays are empty.
		if (thumbsArray != null) {
			int ct = thumbsArray.length();
			imageUrls = new LinkedList<String>();
			for (int i = 0; i < ct; i++) {
				imageUrls.add(thumbsArray.getString(i));
			}
		}
        JSONArray arraytag=json.optJSONArray("badge");
        if(arraytag!=null){
        	int length=arraytag.length();
        	tags=new LinkedList<ColorInfo>();
        	for(int i=0;i<length;i++){
        		  ColorInfo mytag=new ColorInfo();
        		  // Each badge element must be an object; otherwise getJSONObject throws, and the
        		  // exception leaves paser with only the fields set so far.
        		  mytag.paser(arraytag.getJSONObject(i));
        		  tags.add(mytag);
        	}
        }
	}
}
