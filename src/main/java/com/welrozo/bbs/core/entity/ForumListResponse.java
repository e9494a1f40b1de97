package com.welrozo.bbs.core.entity;

import com.welrozo.bbs.core.module.data.BbsBaseEntity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's boards, or the recommended ones when nobody is signed in (request 20), in "result".
 */
public class ForumListResponse extends BbsBaseEntity {
	public int fid;
	public ArrayList<Forum> subForums;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject result = dataJson.optJSONObject("result");
		if (result != null) {
			fid = result.optInt("fid");
			subForums = Forum.paserList(result.optJSONArray("subForums"));
		}
	}
}
