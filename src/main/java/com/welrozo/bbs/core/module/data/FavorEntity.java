/*
 * Reads a favorite action's status and message.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class FavorEntity extends BbsBaseEntity {

	public int status;
	public String msg;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		JSONObject result = dataJson.optJSONObject("result");
		// status comes from the nested result object when present, else from the top level; for
		// example {"result":{"status":1}} gives 1.
		status = result != null ? result.optInt("status") : dataJson.optInt("status");
		msg = dataJson.optString("msg");
	}

	@Override
	public String toString() {
		return "status:" + status + "; msg:" + msg;
	}
}
