/*
 * Reads status, content and coin from "result" and wraps its "event" text as the description of a
 * new PayOrderInfo. channels starts empty and paser adds nothing to it. Without "result", event
 * stays null.
 */
package com.welrozo.football.account.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 金豆兑换信息: filled by ExamExchangeResult, or parsed as the reply of 100202
 */
public class ExchangeInfo extends BaseResponse {
	public String status;
	public String content;
	public String coin;
	public List<String> channels = new ArrayList<String>();
	public PayOrderInfo event;

	@Override
	public void paser(JSONObject response) throws Exception {
		JSONObject json = response.optJSONObject("result");
		if (json != null) {
			status = json.optString("status");
			content = json.optString("content");
			coin = json.optString("coin");
			event = new PayOrderInfo();
			event.description = json.optString("event");
		}
	}
}
