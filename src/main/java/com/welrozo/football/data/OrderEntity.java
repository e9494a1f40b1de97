/*
 * Reads the order id and phone number from the reply's "result" object.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class OrderEntity extends BaseResponse {
	public String orderId;
	public String mobile;

	@Override
	public void paser(JSONObject root) throws Exception {
		// getJSONObject throws when "result" is missing or is not an object.
		JSONObject jsonObject = root.getJSONObject("result");
		if (jsonObject != null) {
			mobile = jsonObject.optString("mobile");
			orderId = jsonObject.optString("order_id");
		}
	}

}
