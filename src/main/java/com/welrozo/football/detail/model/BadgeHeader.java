/*
 * Reads a badge header response. After the base parse it copies three strings, then turns each
 * object in the "badge" array into a BadgeInfo, kept in array order in a linked list.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class BadgeHeader extends BaseResponse {
	public String title;
	public String img;
	public String recommendUrl;
	public LinkedList<BadgeInfo> badges;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		
		title = json.optString("title");
		img = json.optString("img");
		recommendUrl = json.optString("recommend_url");
		
		JSONArray array = json.optJSONArray("badge");
		// badges stays null, not empty, when the array is missing or has no elements, so readers
		// must check for null.
		if (array != null && array.length()>0){
			int length = array.length();
			badges = new LinkedList<BadgeInfo>();
			for (int i=0; i<length; i++){
				BadgeInfo info = new BadgeInfo();
				info.paser(array.getJSONObject(i));
				badges.add(info);
			}
		}
	}

}
