package com.welrozo.bbs.core.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One board. flag is 0 for a board and 1 for the "more boards" cell that the lists add;
 * userPassword is 1 when the board asks for a password, which is kept in reserved.
 */
public class Forum {
	public int forumId;
	public String title;
	public String logo;
	public int flag;
	public int count;
	public int userPassword;
	public String reserved;

	public void paser(JSONObject obj) {
		forumId = obj.optInt("forumId");
		title = obj.optString("title");
		logo = obj.optString("logo");
		count = obj.optInt("count");
		userPassword = obj.optInt("userPassword");
	}

	static ArrayList<Forum> paserList(JSONArray array) {
		ArrayList<Forum> list = new ArrayList<Forum>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Forum forum = new Forum();
				forum.paser(array.optJSONObject(i));
				list.add(forum);
			}
		}
		return list;
	}
}
