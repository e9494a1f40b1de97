/*
 * Maps one recommended thread from feed JSON onto display fields, renaming server keys (title to
 * content, puid to uid, nps to recNum, userName to username). The badge array drives two things.
 * Its first entry gives name, backcolor and the advert flag. Every object entry becomes a
 * TagEntity in tagList. The advert flag then survives only if url is non-empty. Image entries are
 * stored as strings.
 */
package com.welrozo.bbs.core.module.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendModelEntity {
	public int pid ;
	public int id ;
	public int tid ;
	public int groupId;
	public String groupName ;
	public String groupLogo ;
	public int uid ;
	public String username ;
	public int lights ;
	public int replies ;
	public String content ;
	public ArrayList<String> imgs ;
	public String recNum ;
	public String url ;
	public boolean isadvertist;
	public String auto_play;
	public String video_url ;
	public int type ;
	public String name ;
	public String backcolor;
	public LinkedList<TagEntity> tagList;
	/**
	 * Holds one badge tag. color already carries a leading "#" when built by paser.
	 */
	public static class TagEntity{
		public String color;
		public String name;
	}
	@Override
	public String toString() {
		StringBuilder sb =new StringBuilder();
		sb.append("[");
		for(String str:imgs){
			sb.append(str+",");
		}
		sb.append("]");
		return "pid:"+pid+" id:"+id+" tid:"+tid+" groupId:"+groupId+" uid:"+uid+" username:"+username
				+" lights:"+lights+" replies:"+replies+" content:"+content+" groupName:"+groupName+" groupLogo:"
				+groupLogo+" imgs-->"+sb;
	}
	public void paser (JSONObject object) throws Exception{
		this.tid = object.optInt("tid");
		this.recNum = object.optString("nps");
		this.content = object.optString("title") ;
		this.uid = object.optInt("puid") ;
		// Both pid and groupId are read from the same "fid" key, so they always hold the same
		// value after parsing.
		this.pid = object.optInt("fid")  ;
		this.replies = object.optInt("replies") ;
		this.username = object.optString("userName") ;
		this.lights = object.optInt("lightReply") ;
		this.id = object.optInt("id");
		this.groupId = object.optInt("fid") ;
		this.groupName = object.optString("forum_name") ;
		this.groupLogo = object.optString("forum_logo") ;
		this.url = object.optString("url") ;
		this.auto_play = object.optString("auto_play");
		this.video_url = object.optString("video_url");
		this.type = object.optInt("type");
		JSONArray badge = object.optJSONArray("badge") ;
		tagList = new LinkedList<TagEntity>();
		// Only the first badge sets name and backcolor. The "#" prefix turns a color such as
		// "ff0000" into "#ff0000".
		if(badge!=null && badge.length()>0){
			JSONObject obj = badge.optJSONObject(0);
			if(obj!=null) {
				name = obj.optString("name");
				backcolor = "#"+obj.optString("color");
				isadvertist =true;
			}
			// Non-object entries are skipped, so tagList can be shorter than the badge array.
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
		// A badge alone is not enough: with a badge but an empty url, isadvertist ends false.
		// Without a badge it also ends false.
		if(this.isadvertist && !TextUtils.isEmpty(this.url)){
			this.isadvertist = true ;
			}else{
				this.isadvertist = false ;
			}
		JSONArray imgs = object.optJSONArray("imgs") ;
		this.imgs = new ArrayList<String>() ;
		if(imgs!=null && imgs.length()>0){
			for(int i = 0,length=imgs.length() ;i<length;i++){
				// Entries are converted with toString, so a number in the array is kept as its
				// text form.
				this.imgs.add(imgs.get(i).toString());
			}
		}
	}
}
