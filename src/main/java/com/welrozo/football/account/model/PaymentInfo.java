/*
 * Reads orderNo and url from the reply's "result" object. Without that object both stay null, and
 * a key missing inside it gives "".
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 订单支付信息 (100803)
 */
public class PaymentInfo extends BaseResponse {
	public String url;
	public String orderNo;

	@Override
	public void paser(JSONObject response) throws Exception {
		JSONObject json = response.optJSONObject("result");
		if (json != null) {
			orderNo = json.optString("orderNo");
			url = json.optString("url");
		}
	}
}
