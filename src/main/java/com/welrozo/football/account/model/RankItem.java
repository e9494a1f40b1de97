/*
 * Reads one ranking row from a flat object, keeping rank, name and coins as strings.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class RankItem extends BaseResponse {
	public String rank;
	public String name;
	public String coins;
	@Override
	public void paser(JSONObject response) throws Exception {
		rank = response.optString("rank");
		name = response.optString("name");
		coins = response.optString("coins");
	}
}
