/*
 * Reads one third-party binding entry (channel, status, bind flag and bound name) from a flat
 * object.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 第三方绑定
 *
 */
public class ThirdPartyBinding extends BaseResponse {
	public int isBind;
	public int status;
	public int channel;
	public String bindName;
	@Override
	public void paser(JSONObject response) throws Exception {
		channel = response.optInt("channel");
		status = response.optInt("status");
		isBind = response.optInt("is_bind");
		// Null when "bind_name" is absent, whereas the numeric fields fall back to 0.
		bindName = response.optString("bind_name",null);
	}
}
