/*
 * Parses the envelope, then turns the data object, when present, into a UserThreadModelEntity;
 * data stays null otherwise.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GetGroupGetUserThreadListEntity extends BbsBaseEntity {

	public UserThreadModelEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject listObj = dataJson.optJSONObject("data");
		if (listObj != null) {
			data = new UserThreadModelEntity();
			data.paser(listObj);
		}
	}

}
