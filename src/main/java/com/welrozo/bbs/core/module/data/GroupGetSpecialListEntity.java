/*
 * Parses the envelope, then the data object, when present, into a SpecialListModelEntity; data
 * stays null when it is absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupGetSpecialListEntity extends BbsBaseEntity {

	public SpecialListModelEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject listObj = dataJson.optJSONObject("data");
		if (listObj != null) {
			data = new SpecialListModelEntity();
			data.paser(listObj);
		}
	}

}
