/*
 * Parses a recharge reply: result and is_login default to 0 when absent, and title and url are
 * filled only when a link object is present, otherwise staying null.
 */
package com.welrozo.football.account.recharge;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class RechargeResult extends BaseResponse {
	public long result;

	public int isLogin;

	/**
	 * 链接网页的标题
	 */
	public String title;

	/**
	 * 链接网页的URL
	 */
	public String url;

	@Override
	public void paser(JSONObject obj) throws Exception {
		result = obj.optLong("result", 0);
		isLogin = obj.optInt("is_login", 0);
		JSONObject link = obj.optJSONObject("link");
		if (link != null) {
			title = link.optString("title");
			url = link.optString("url");
		}
	}
}
