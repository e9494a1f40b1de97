/*
 * Maps one thread from list or detail JSON onto display fields. Several server keys are renamed:
 * fid to groupId, puid to uid, userName to username, time to createAt, nps to recNum, type to
 * adtype. is_adv depends only on whether url is non-empty. The badge array gives name and
 * backcolor from its first entry and one TagEntity per object entry. Images are stored as strings.
 * The nested cover, groups, userInfo and specials fields are not filled here.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadInfoModelEntity {
	public int id ;
	public int groupId;
	public int tid ;
	public int mid ;
	public int uid ;
	public String name ;
	public String username ;
	public int special ;
	public int pid ;
	public int zan ;
	public int digest ;
	public int lights ;
	public int replies ;
	public String note ;
	public String createAt ;
	public String lastReplyTime ;
	public String title ;
	public String content ;
	public String color ;
	public String sharedImg ;
	public List<CoverEntity> cover ;
	public GroupEntity groups ;
	public UserEntity userInfo ;
	public SpecialModelEntity specials ;
	public int favorite;
	public String recNum;
	public String url ;
	public boolean is_adv=false ;
	public String auto_play;
	public String video_url ;
	public int adtype ;
	public int type ;
	public LinkedList<TagEntity> tagList;
	public ArrayList<String> imgs;
	public String backcolor;
	/**
	 * Holds one badge tag. color gets a leading "#" when built by paser.
	 */
	public static class TagEntity{
		public String color;
		public String name;
	}
	public void paser (JSONObject obj) throws Exception{
		this.recNum = obj.optString("nps");
		this.pid = obj.optInt("pid");
		this.id = obj.optInt("id") ;
		// id and mid both come from the "id" key and always match after parsing.
		this.mid = obj.optInt("id") ;
		this.groupId = obj.optInt("fid");
		this.tid = obj.optInt("tid");
		this.title = obj.optString("title");
		this.uid = obj.optInt("puid");
		this.username = obj.optString("userName");
		this.special = obj.optInt("special");
		this.zan = obj.optInt("zan");
		this.digest = obj.optInt("digest");
		this.lights = obj.optInt("lightReply");
		this.replies = obj.optInt("replies");
		this.note = obj.optString("note");
		this.createAt = obj.optString("time");
		this.lastReplyTime = obj.optString("lastReplyTime");
		this.content = obj.optString("content");
		this.color = obj.optString("color");
		this.sharedImg = obj.optString("sharedImg");
		this.favorite = obj.optInt("favorite");
		this.url = obj.optString("url");
		JSONArray imgs = obj.optJSONArray("imgs") ;
		this.auto_play = obj.optString("auto_play");
		this.video_url = obj.optString("video_url");
		// The "type" key goes into adtype; the type field itself is not assigned by paser.
		this.adtype = obj.optInt("type");
		JSONArray  badge = obj.optJSONArray("badge");
		tagList = new LinkedList<TagEntity>();
		if(this.url!=null && !"".equals(this.url)){
			this.is_adv=true;
		}else{
			this.is_adv=false;
		}
		if(badge!=null && badge.length()>0){
			JSONObject firstBadge = badge.optJSONObject(0);
			if(firstBadge!=null) {
				// Unlike tag colors, backcolor is stored without a "#" prefix, exactly as the
				// server sends it.
				backcolor = firstBadge.optString("color");
				name=firstBadge.optString("name");
			}
			// Non-object badge entries are skipped, so tagList can be shorter than the badge
			// array.
			for(int i=0,length = badge.length();i<length;i++){
				JSONObject badgeItem = badge.optJSONObject(i);
				TagEntity tag = new TagEntity();
				if(badgeItem!=null){
					tag.color="#"+badgeItem.optString("color");
					tag.name=badgeItem.optString("name");
					tagList.add(tag);
				}
			}
		}
		// imgs is always a new list, empty when the key is missing, so it can be iterated without
		// a null check.
		this.imgs = new ArrayList<String>() ;
		if(imgs!=null && imgs.length()>0){
			for(int i = 0,length=imgs.length() ;i<length;i++){
				this.imgs.add(imgs.get(i).toString());
			}
		}
	}	
}
