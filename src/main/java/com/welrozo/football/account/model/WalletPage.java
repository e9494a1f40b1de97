/*
 * Reads one page of wallet records from "result": a balance string, page counters and "data"
 * entries, each parsed by MatchGroup.
 */
package com.welrozo.football.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class WalletPage extends BaseResponse {
	public ArrayList<MatchGroup> records;
	public String walletBalance;
	public int totalPages;
	public int currentPage;
	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject response = json.optJSONObject("result");
		if (response != null) {
			// Kept as a string, with "0.00" when the key is absent.
			walletBalance = response.optString("wallet_balance", "0.00");
			// Without a "pages" object, totalPages and currentPage both stay 0.
			if (response.optJSONObject("pages") != null) {
				totalPages = response.optJSONObject("pages").optInt("all");
				currentPage = response.optJSONObject("pages").optInt("current");
			}
			JSONArray jsonArray = response.optJSONArray("data");
			if (jsonArray != null) {
				MatchGroup matchGroup;
				// records stays null when there is no "data" array.
				records = new ArrayList<MatchGroup>();
				for (int i = 0; i < jsonArray.length(); i++) {
					matchGroup = new MatchGroup();
					matchGroup.paser(jsonArray.optJSONObject(i));
					records.add(matchGroup);
				}
			}
		}
	}
}
