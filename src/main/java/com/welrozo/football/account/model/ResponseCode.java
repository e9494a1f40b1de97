package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ResponseCode extends BaseResponse{
	public int code;

	@Override
	public void paser(JSONObject response) throws Exception {
		// Base parsing runs first. code reads as 0 when absent.
		super.paser(response);
		code = response.optInt("code");
	}
}
