/*
 * Reads an order number and a url from the "result" object of a payment response.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class PaymentOrder extends BaseResponse {
	public String url;
	public String orderNo;
	@Override
	public void paser(JSONObject response) throws Exception {
		// Throws a JSONException when "result" is missing or is not an object.
		JSONObject json = response.getJSONObject("result");
		orderNo = json.optString("orderNo");
		url=json.optString("url");
	}
}
