package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * Single entry of a dot's "sub" array. Missing strings become "" and a missing type becomes 0.
 */
public class RedDotSubEntity extends BaseResponse {
	public String id;
	public String rid;
	public int type;
	public String content;
	public String color;
	public String url;
	public String block;
	/** Click report key and its extra value; the report falls back to tab.block without a key. */
	public String key;
	public String extra;

	@Override
	public void paser(JSONObject root) throws Exception {
		super.paser(root);
		// id is used by RedDotEntity as the key in its subs map.
		id = root.optString("id");
		rid = root.optString("rid");
		type = root.optInt("type");
		content = root.optString("content");
		color = root.optString("color");
		url = root.optString("url");
		block = root.optString("block");
		key = root.optString("key");
		extra = root.optString("extra");
	}


}
