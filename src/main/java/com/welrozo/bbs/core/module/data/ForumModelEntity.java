/*
 * Reads a forum's attend status, status and message from the top level of the reply. Its details,
 * such as id, name, logo, background image, skip settings and digest, come from the nested
 * forumInfo object. super.paser is not called.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class ForumModelEntity extends BbsBaseEntity {

	public int attendStatus;
	public int status;
	// 错误信息
	public String msg;

	public int fid;
	public String name;
	public String logo;
	public String description;
	public String backImg;
	public String is_skip;
	public String skip_url;
	public String skip_content;
	public String digest;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		attendStatus = dataJson.optInt("attendStatus");
		status = dataJson.optInt("status");
		msg = dataJson.optString("msg");
		JSONObject forumInfo = dataJson.optJSONObject("forumInfo");
		// forumInfo must be present, because every field below reads from it and optJSONObject
		// returns null for a missing key.
		fid = forumInfo.optInt("fid");
		name = forumInfo.optString("name");
		logo = forumInfo.optString("logo");
		description = forumInfo.optString("description");
		backImg = forumInfo.optString("backImg");
		// is_skip, skip_url and skip_content are kept as the strings sent; an absent key yields an
		// empty string.
		is_skip = forumInfo.optString("is_skip");
		skip_url = forumInfo.optString("skip_url");
		skip_content = forumInfo.optString("skip_content");
		digest = forumInfo.optString("digest");

	}

	@Override
	public String toString() {
		// The text lists most fields but leaves out digest.
		return "attendStatus:" + attendStatus + "; status:" + status + "; msg:"
				+ msg + "; fid:" + fid + "; name:" + name + "; logo:" + logo
				+ "; description:" + description + "; backImg:" + backImg
				+ ".; is_skip:" + is_skip + "; skip_content:" + skip_content
				+ "; skip_url;" + skip_url;
	}
}
