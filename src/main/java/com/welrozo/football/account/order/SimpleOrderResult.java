/*
 * Keeps the raw result and is_login values as strings, falling back to an empty string when either
 * key is absent.
 */
package com.welrozo.football.account.order;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class SimpleOrderResult extends BaseResponse {
	public String result = "";
	public String is_login = "";

	@Override
	public void paser(JSONObject obj) throws Exception {
		result = obj.has("result") ? obj.optString("result") : "";
		is_login = obj.has("is_login") ? obj.optString("is_login") : "";
	}

}
