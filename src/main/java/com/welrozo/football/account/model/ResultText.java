/*
 * Keeps the top-level "result" value as a string.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ResultText extends BaseResponse {
	public String result;
	@Override
	public void paser(JSONObject json) throws Exception {
		// The null fallback lets callers tell an absent key apart from an empty string.
		result = json.optString("result",null);
	}
}
