package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ResponseCode extends BaseResponse{
	@Override
	public void paser(JSONObject response) throws Exception {
		// code is the inherited String, "" when absent; callers compare it with "1" or "2".
		super.paser(response);
	}
}
