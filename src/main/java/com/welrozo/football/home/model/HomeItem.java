package com.welrozo.football.home.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 首页数据的一条: its time is the cursor of the next page
 */
public class HomeItem extends BaseResponse {
	public long time;

	@Override
	public void paser(JSONObject json) throws Exception {
		time = json.optLong("time");
	}
}
