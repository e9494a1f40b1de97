/*
 * Reads one thread from its JSON object: through the opt getters, missing strings become "" and
 * missing numbers 0. flag is never read here, so it stays 0 unless the list sets it.
 */
package com.welrozo.bbs.core.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One recommended thread. flag 1 marks the header row that the list adds itself; nps is the
 * number of recommendations.
 */
public class PostItem {
	public String tid;
	public String puid;
	public String title;
	public String userName;
	public String forumLogo;
	public int nps;
	public int fid;
	public int flag;
	public int lightReply;
	public int replyCount;
	public ArrayList<String> imageUrls;

	public void paser(JSONObject obj) {
		tid = obj.optString("tid");
		puid = obj.optString("puid");
		title = obj.optString("title");
		userName = obj.optString("userName");
		forumLogo = obj.optString("forumLogo");
		nps = obj.optInt("nps");
		fid = obj.optInt("fid");
		lightReply = obj.optInt("lightReply");
		replyCount = obj.optInt("replyCount");
		// A new list is made on each call, so imageUrls is empty rather than null when "imageUrls"
		// is absent, and a second call does not keep old urls.
		imageUrls = new ArrayList<String>();
		JSONArray images = obj.optJSONArray("imageUrls");
		for (int i = 0; images != null && i < images.length(); i++) {
			imageUrls.add(images.optString(i));
		}
	}
}
