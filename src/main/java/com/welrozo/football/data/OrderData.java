/*
 * Reads order_id from the "result" object; optInt gives 0 when the key is missing.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 创建的订单
 */
public class OrderData extends BaseResponse {
	public int orderId;

	@Override
	public void paser(JSONObject root) throws Exception {
		orderId = root.optJSONObject("result").optInt("order_id");
	}
}
