/*
 * Parses one recharge choice after the base parse: id, channel and title become strings, and
 * recharge, give and total become ints that default to 0.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 充值选项
 */
public class RechargeOption extends BaseResponse{
	public String id;
	public String channel;
	public String title;
	public int recharge;
	public int give;
	public int total;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		id = json.optString("id");
		channel = json.optString("channel");
		title = json.optString("title");
		recharge = json.optInt("recharge");
		give = json.optInt("give");
		// total is taken from the payload, not summed from recharge and give.
		total = json.optInt("total");
	}
}
