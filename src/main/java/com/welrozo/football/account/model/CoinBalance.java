/*
 * Reads two coin balances from the "result" object. Both stay 0 if "result" is missing.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 哈普币余额
 *
 */
public class CoinBalance extends BaseResponse {
	public int hupuDollorBalance;
	public int balance;

	@Override
	public void paser(JSONObject response) throws Exception {
		response = response.optJSONObject("result");
		if (response!=null) {
			// optInt with a fallback of 0 also gives 0 when the value cannot be read as a number.
			hupuDollorBalance = response.optInt("hupuDollor_balance", 0);
			balance = response.optInt("balance", 0);
		}
	}
}
