/*
 * Parses an exchange response into a result code, an optional exam (title and URL), a jump URL and
 * an exchange block. The exchange block holds status, content, coin, a list of channel names and
 * an optional payment event. The base class parses its own part first, and the fields are then
 * filled from the same JSON object.
 */
package com.welrozo.football.match.data;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.account.order.ExchangeInfo;
import com.welrozo.football.account.order.PayOrderInfo;
import com.welrozo.framework.android.model.BaseResponse;

public class ExamExchangeResult extends BaseResponse {

	public int result;

	public ExchangeInfo exchange;

	public boolean hasExam = false;

	public String examTitle;

	public String examUrl;

	public String jumpUrl;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);

		// optInt yields 0 when "result" is absent or not numeric.
		result = json.optInt("result");

		// hasExam is set on every parse, so a reused instance reflects only the latest response.
		JSONObject jo = json.optJSONObject("exam");
		if (jo != null) {
			examTitle = jo.optString("title");
			examUrl = jo.optString("url");
			hasExam = true;
		} else {
			hasExam = false;
		}

		jumpUrl = json.optString("jumpUrl");

		// An ExchangeInfo is created whenever the key exists, even if its value is empty; in that
		// case its fields keep their defaults.
		if (json.has("exchange")) {
			exchange = new ExchangeInfo();
			// The value is read as text and parsed again, so it may arrive as a nested object or
			// as a string holding JSON; malformed text throws out of paser.
			String info = json.optString("exchange");
			if (info != null && !"".equals(info)) {
				JSONObject joo = new JSONObject(info);
				if (joo != null) {
					exchange.status = joo.optString("status");
					exchange.content = joo.optString("content");
					exchange.coin = joo.has("coin") ? joo.optString("coin") : "";

					String channel = joo.optString("channel");

					if (channel != null && !"".equals(channel)) {
						// Channel names are appended in array order, each converted to a string.
						JSONArray joa = new JSONArray(channel);
						if (joa != null) {
							for (int i = 0; i < joa.length(); i++) {
								exchange.channels.add(joa.optString(i));
							}
						}
					}

					String events = joo.optString("event");

					if (events != null && !"".equals(events)) {
						// Event keys that are missing become empty strings rather than null.
						JSONObject joo_event = new JSONObject(events);
						if (joo_event != null) {
							exchange.event = new PayOrderInfo();
							exchange.event.id = joo_event.has("id") ? joo_event
									.optString("id") : "";
							exchange.event.channel = joo_event.has("channel") ? joo_event
									.optString("channel") : "";
							exchange.event.give = joo_event.has("give") ? joo_event
									.optString("give") : "";
							exchange.event.recharge = joo_event.has("recharge") ? joo_event
									.optString("recharge") : "";
							exchange.event.totalAmount = joo_event.has("totalAmount") ? joo_event
									.optString("totalAmount") : "";
							exchange.event.title = joo_event.has("title") ? joo_event
									.optString("title") : "";
						}
					}
				}
			}
		}
	}

}
