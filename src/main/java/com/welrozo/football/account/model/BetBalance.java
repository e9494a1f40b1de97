/*
 * Parses a betting-balance response whose values sit under a "result" object. Balance stays -1
 * until paser runs, and a missing key then gives 0.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class BetBalance extends BaseResponse {
	public int balance = -1;
	public int betCoins;

	@Override
	public void paser(JSONObject response) throws Exception {
		response = response.optJSONObject("result");
		balance = response.optInt("balance", 0);
		betCoins = response.optInt("bet_coins", 0);
	}
}
