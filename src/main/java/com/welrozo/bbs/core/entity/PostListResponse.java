/*
 * Fills the paging fields and posts from "result" after the base fields. A reply without "result"
 * leaves posts null, and a missing "hasNextPage" reads as false.
 */
package com.welrozo.bbs.core.entity;

import com.welrozo.bbs.core.module.data.BbsBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommended threads (request 90) in "result"; stamp and lastTid ask for the next.
 */
public class PostListResponse extends BbsBaseEntity {
	public boolean hasNextPage;
	public String stamp;
	public String lastTid;
	public List<PostItem> posts;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject result = dataJson.optJSONObject("result");
		if (result != null) {
			hasNextPage = result.optBoolean("hasNextPage");
			stamp = result.optString("stamp");
			lastTid = result.optString("lastTid");
			posts = new ArrayList<PostItem>();
			JSONArray array = result.optJSONArray("posts");
			for (int i = 0; array != null && i < array.length(); i++) {
				PostItem item = new PostItem();
				// getJSONObject throws on a non-object entry, which ends the parse with only the
				// posts before it kept.
				item.paser(array.getJSONObject(i));
				posts.add(item);
			}
		}
	}
}
