/*
 * Reads price and gold_beans from "result" and keeps both as strings. Without "result" both stay
 * null, and a missing key gives "".
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 钱包兑换金豆 (100200)
 */
public class WalletInfo extends BaseResponse {
	public String price;
	public String goldBeans;

	@Override
	public void paser(JSONObject response) throws Exception {
		JSONObject json = response.optJSONObject("result");
		if (json != null) {
			price = json.optString("price");
			goldBeans = json.optString("gold_beans");
		}
	}
}
