/*
 * Parses a thread list reply that carries either an error or threads. With an error, a
 * ForumPermissionEntity is placed in date; otherwise the threads under result are wrapped in a
 * GetGroupThreadsEntity stored in the inherited data field.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GetGroupThreadListEntity extends BbsBaseEntity {

	BbsBaseEntity date;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject errorJson = dataJson.optJSONObject("error");
		if (errorJson != null) {
			ForumPermissionEntity forumPermission = new ForumPermissionEntity();
			forumPermission.id = errorJson.optInt("id");
			forumPermission.text = errorJson.optString("text");
			date = forumPermission;
		} else {
			GetGroupThreadsEntity gt = new GetGroupThreadsEntity();
			// GetGroupThreadsEntity has no paser of its own, so this runs the base envelope parse
			// on the same JSON.
			gt.paser(dataJson);
			JSONObject json = dataJson.optJSONObject("result");
			ThreadsEntity threads = new ThreadsEntity();
			threads.paser(json);
			gt.data = threads;
			data = gt;
		}
	}
}
