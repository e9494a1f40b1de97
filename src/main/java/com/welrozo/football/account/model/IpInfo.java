/*
 * Reads the "ip" value from the top level of the response.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class IpInfo extends BaseResponse {
	public String ip;
	@Override
	public void paser(JSONObject response) throws Exception {
		ip = response.optString("ip");
	}
}
