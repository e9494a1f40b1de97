/*
 * Reads a mall link from "result" and a login flag from the top level, after the base class has
 * read the response.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class MallLink extends BaseResponse {
	public String mallLink ;
	public int isLogin;
	@Override
	public void paser(JSONObject response) throws Exception {
		super.paser(response);
		JSONObject json = response.optJSONObject("result");
		if (json != null) {
			mallLink = json.optString("mall_link");
		}
		// isNull is true both when "is_login" is absent and when it is JSON null, so either case
		// sets isLogin to 1.
		if (response.isNull("is_login"))
			isLogin = 1;
		else
			isLogin = response.optInt("is_login");
	}
}
