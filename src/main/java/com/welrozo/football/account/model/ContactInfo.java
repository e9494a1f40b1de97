/*
 * Reads contact details (message, number, qq, weixin) from the "result" object of a response.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ContactInfo extends BaseResponse {
	public String msg;
	public String num;
	public String qq;
	public String weixin;
	@Override
	public void paser(JSONObject response) throws Exception {
		// getJSONObject throws a JSONException when "result" is missing or is not an object, and
		// paser passes it on to the caller.
		JSONObject json = response.getJSONObject("result");
		msg = json.optString("msg");
		num = json.optString("num");
		qq = json.optString("qq");
		weixin = json.optString("weixin");
	}
}
