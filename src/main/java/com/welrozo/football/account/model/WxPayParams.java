/*
 * Copies a set of payment parameters from a flat object, mapping lowercase keys such as "noncestr"
 * and "prepayid" onto camel-case fields. Any absent key gives "".
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class WxPayParams extends BaseResponse {
	public String sign;
	public String nonceStr;
	public String packageValue;
	public String appId;
	public String prepayId;
	public String timestamp;
	public String partnerId;
	@Override
	public void paser(JSONObject response) throws Exception {
		sign = response.optString("sign");
		appId = response.optString("appid");
		timestamp = response.optString("timestamp");
		// The "package" key is stored in packageValue because package is a reserved word in Java.
		packageValue = response.optString("package");
		partnerId = response.optString("partnerid");
		nonceStr= response.optString("noncestr");
		prepayId = response.optString("prepayid");
	}
}
