/*
 * Reads one win-ranking row from a flat object: rank, name and rate as strings and the win count
 * as an int.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class WinRankItem extends BaseResponse{
	public String rank;
	public String name;
	public int winCount;
	public String rate;
	@Override
	public void paser(JSONObject response) throws Exception {
		rank = response.optString("rank");
		name = response.optString("name");
		winCount = response.optInt("win_count");
		rate = response.optString("rate");
	}
}
