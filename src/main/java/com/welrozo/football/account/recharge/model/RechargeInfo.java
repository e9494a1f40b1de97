/*
 * Reads the recharge event from "result". eventId and charge are longs that become 0 when missing,
 * and event becomes "". Without "result" all three keep their defaults.
 */
package com.welrozo.football.account.recharge.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 充值活动信息 (100900)
 */
public class RechargeInfo extends BaseResponse {
	public long eventId;
	public String event;
	public long charge;

	@Override
	public void paser(JSONObject response) throws Exception {
		JSONObject json = response.optJSONObject("result");
		if (json != null) {
			eventId = json.optLong("event_id");
			event = json.optString("event");
			charge = json.optLong("charge");
		}
	}
}
