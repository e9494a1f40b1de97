/*
 * Parses the envelope, then the data object, when present, into a ReplyModelEntity; data stays
 * null when it is absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupPostAddRePlyByAppEntity extends BbsBaseEntity {

	public ReplyModelEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject listObj = dataJson.optJSONObject("data");
		if (listObj != null) {
			data = new ReplyModelEntity();
			data.paser(listObj);
		}
	}

}
