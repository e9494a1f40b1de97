/*
 * Parses only the result object into a RecommendListModelEntity; envelope fields are not read, and
 * data stays null without result.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GetRecommendListEntity extends BbsBaseEntity {

	public RecommendListModelEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		JSONObject jsonObj = dataJson.optJSONObject("result");
		if (jsonObj != null) {
			data = new RecommendListModelEntity();
			data.paser(jsonObj);
		}
	}

}
