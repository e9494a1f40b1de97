/*
 * Parses an order-placing reply: the top-level is_login flag, plus orderNo, url and status from
 * the nested result object, which getJSONObject requires to be present.
 */
package com.welrozo.football.account.order;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class OrderResult extends BaseResponse {
	public String orderNo;
	public String url;
	public int isLogin;
	public int status;

	@Override
	public void paser(JSONObject obj) throws Exception {
		JSONObject tmp = obj.getJSONObject("result");
		isLogin = obj.optInt("is_login");
		if (tmp != null) {
			orderNo = tmp.optString("orderNo");
			url = tmp.optString("url");
			status = tmp.optInt("status");
		}
	}

}
