/*
 * Reads an error reply's result code and error text, giving 0 and an empty string when they are
 * absent.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ErrorResultEntity extends BaseResponse {

	public int result;
	public String error;

	@Override
	public void paser(JSONObject root) throws Exception {
		result = root.optInt("result");
		error = root.optString("error");
	}

}
