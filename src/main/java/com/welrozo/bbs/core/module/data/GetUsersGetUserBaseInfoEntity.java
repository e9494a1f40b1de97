/*
 * Parses the envelope, then the data object, when present, into a UserEntity held in data.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GetUsersGetUserBaseInfoEntity extends BbsBaseEntity {

	public UserEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject infoObj = dataJson.optJSONObject("data");
		if (infoObj != null) {
			data = new UserEntity();
			data.paser(infoObj);
		}
	}

}
