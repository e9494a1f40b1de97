package com.welrozo.football.detail.model;

import java.util.LinkedList;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.football.home.model.Badge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻
 */
public class NewsItem extends BaseResponse {

	public long newsId;
	public String title;
	public String img;
	public String summary;
	public String topType;
	public LinkedList<String> thumbs;

	public int type;
	public int newsIdInt;
	public int replies;
	public String lights;
	public String recommendUrl;

	public String playtimes;
	public String duration;
	public long uptime;
	public int imgDisplayType;
	public String video;
	public String videoMUrl;
	public boolean videoIsCopyright;

	public boolean recommended;
	public String forumId;
	public String forumName;
	public String link;

	public int showSubjectReplies;
	public int displayType;
	public String league;
    public boolean isSelected;
    public int showLinkBadge;
    public LinkedList<Badge> badges;
    public boolean isVisible=true;
	// 未读帖子个数
	public int unReplayCount;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject object=null;
		// When forum_info is present it must be an object, otherwise object is null and the has
		// call throws.
		if(json.has("forum_info")){
			object=json.optJSONObject("forum_info");
			if(object.has("fname")){
				forumName=object.optString("fname");
			}
			if(object.has("fid")){
				forumId=object.optString("fid");
			}
		}
	
		playtimes = json.optString("playtimes");
		duration = json.optString("duration");
		imgDisplayType = json.optInt("img_display_type");
		video = json.optString("video");
		uptime = json.optLong("uptime");
		videoIsCopyright = json.optInt("video_is_copyright") > 0 ? true : false;
		videoMUrl = json.optString("video_m_url");
		newsId = json.optLong("nid");

		showSubjectReplies = json.optInt("show_subject_replies");
		showLinkBadge=json.optInt("show_link_badge");
		// title and summary stay null when missing, while the other strings default to empty.
		title = json.optString("title", null);
		img = json.optString("img");
		summary = json.optString("summary", null);
		replies = json.optInt("replies");
		lights = json.optString("lights");
		topType = json.optString("topType");
		// Reads the same nid as newsId, but as an int, so both agree only for IDs in int range.
		newsIdInt = json.optInt("nid");

		type = json.optInt("type");

		recommendUrl = json.optString("recommend_url");
		recommended = json.optInt("is_recommend") == 1;
		displayType = json.optInt("display_type");
		league = json.optString("league");

		link = json.optString("link");
		unReplayCount = json.optInt("un_replay");
		JSONArray thumbsArray = json.optJSONArray("thumbs");
		// thumbs and badges stay null when their arrays are absent, and become empty lists when
		// the arrays are empty.
		if (thumbsArray != null) {
			int ct = thumbsArray.length();
			thumbs = new LinkedList<String>();
			for (int i = 0; i < ct; i++) {
				thumbs.add(thumbsArray.getString(i));
			}
		}
        JSONArray arraytag=json.optJSONArray("badge");
        if(arraytag!=null){
        	int length=arraytag.length();
        	badges=new LinkedList<Badge>();
        	for(int i=0;i<length;i++){
        		  Badge mytag=new Badge();
        		  mytag.paser(arraytag.getJSONObject(i));
        		  badges.add(mytag);
        	}
        }
	}
}
