/*
 * Lets the base class read the response, then keeps the top-level "result" value as a string.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class StringResult extends BaseResponse{
	public String result;

	@Override
	public void paser(JSONObject response) throws Exception {
		super.paser(response);
		// Null rather than "" when the key is absent.
		result = response.optString("result",null);
	}
}
