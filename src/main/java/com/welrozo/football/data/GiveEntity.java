/*
 * Reads the "give" text and the raw "list" array from the "result" object, and leaves the list as
 * JSON for its callers.
 */
package com.welrozo.football.data;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class GiveEntity extends BaseResponse {
	public String give;
	public JSONArray list;

	@Override
	public void paser(JSONObject root) throws Exception {
		// getJSONObject and getJSONArray throw if "result" or "list" is missing or has the wrong
		// type.
		JSONObject result = root.getJSONObject("result");
		give = result.optString("give");
		list = result.getJSONArray("list");
	}
}
