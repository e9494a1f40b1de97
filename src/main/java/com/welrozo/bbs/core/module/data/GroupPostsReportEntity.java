/*
 * Parses the envelope, then reads result again as an int, which hides the base string field of
 * that name.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupPostsReportEntity extends BbsBaseEntity {

	public int result;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		result = dataJson.optInt("result");
	}

}
