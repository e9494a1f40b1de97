package com.welrozo.bbs.core.entity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category of the board directory and its boards.
 */
public class ForumCategory {
	public String name;
	public int fid;
	public ArrayList<Forum> subForums;

	public void paser(JSONObject obj) {
		name = obj.optString("name");
		fid = obj.optInt("fid");
		subForums = Forum.paserList(obj.optJSONArray("subForums"));
	}
}
