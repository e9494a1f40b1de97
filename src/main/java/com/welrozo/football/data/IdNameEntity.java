/*
 * Reads an id and name pair from a JSON object, using 0 and an empty string as defaults.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class IdNameEntity extends BaseResponse {
	public int id;
	public String name;

	@Override
	public void paser(JSONObject root) throws Exception {
		id = root.optInt("id");
		name = root.optString("name");
	}
}
