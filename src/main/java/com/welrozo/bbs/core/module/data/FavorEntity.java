package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class FavorEntity extends BbsBaseEntity {

	/**
	 * These hide the inherited fields, which stay unset because super.paser is not called.
	 */
	public int status;
	public String msg;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		status = dataJson.optJSONObject("result").optInt("status");
		msg = dataJson.optString("msg");
	}

	@Override
	public String toString() {
		return "status:" + status + "; msg:" + msg;
	}
}
