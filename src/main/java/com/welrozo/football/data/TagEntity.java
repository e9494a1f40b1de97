/*
 * Reads a tag's id, names and colour. The names are null when absent, and the ints are 0.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TagEntity extends BaseResponse {
	public int tid;
	public String name;
	public String ename;
	public int color;

	@Override
	public void paser(JSONObject root) throws Exception {
		tid = root.optInt("tid");
		name = root.optString("name", null);
		ename = root.optString("ename", null);
		color = root.optInt("color");
	}

}
