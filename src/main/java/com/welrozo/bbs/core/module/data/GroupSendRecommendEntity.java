/*
 * Reads a recommend result's status and, only when it equals 200, its text; otherwise text stays
 * null.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupSendRecommendEntity extends BbsBaseEntity {

	public String text;
	/**
	 * Starts at -1 before parsing; after paser a missing status becomes 0.
	 */
	public int status = -1;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		status = dataJson.optInt("status");
		if (status == 200) {
			text = dataJson.optString("text");
		}
	}

}
