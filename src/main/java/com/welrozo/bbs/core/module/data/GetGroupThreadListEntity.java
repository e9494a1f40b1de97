package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GetGroupThreadListEntity extends BbsBaseEntity {

	BbsBaseEntity date;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		// An "error" object selects the permission result stored in date. Otherwise the thread
		// list goes into the inherited data field.
		JSONObject datejson = dataJson.optJSONObject("error");
		if (datejson != null) {
			ForumPermissionEntity forumPermission = new ForumPermissionEntity();
			forumPermission.id = datejson.optInt("id");
			forumPermission.text = datejson.optString("text");
			date = forumPermission;
		} else {
			GetGroupThreadsEntity gt = new GetGroupThreadsEntity();
			gt.paser(dataJson);
			JSONObject json = dataJson.optJSONObject("result");
			ThreadsEntity i = new ThreadsEntity();
			i.paser(json);
			gt.data = i;
			data = gt;
		}
	}
}
