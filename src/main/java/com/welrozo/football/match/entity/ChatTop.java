package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ChatTop extends BaseResponse {

	public String content;

	public int displaySec;

	public int amount;

	public String cid;

	public String linkColor;

	@Override
	public void paser(JSONObject data) throws Exception {
		// Missing strings stay null and missing numbers become 0.
		content = data.optString("content",null);
		displaySec = data.optInt("display_sec",0);
		amount = data.optInt("amount",0);
		cid = data.optString("cid",null);
		linkColor = data.optString("link_color",null);
	}

}
