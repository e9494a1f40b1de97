/*
 * Reads the three header strings from the "result" object. When "result" is absent, head,
 * headerBig and headerSmall all stay null.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class HeaderEntity extends BaseResponse {
	public String head;
	public String headerBig;
	public String headerSmall;

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONObject result = root.optJSONObject("result");
		if (result != null) {
			head = result.optString("head");
			headerBig = result.optString("header_big");
			headerSmall = result.optString("header_small");
		}
	}
}
