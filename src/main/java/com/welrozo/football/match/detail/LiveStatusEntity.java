/*
 * Reads a live-status response in one of two layouts: pid at the top level, or pid and tvlink
 * inside result. In both layouts the result object then goes to the parent parser.
 */
package com.welrozo.football.match.detail;

import com.welrozo.football.data.GiftData;

import org.json.JSONObject;

public class LiveStatusEntity extends GiftData {

	public String online;
	
	public int period;

	@Override
	public void paser(JSONObject json) throws Exception {

		online = json.optString("online", null);
		
		JSONObject jobj;
		if (json.has("pid")) {
			this.pid = json.optInt("pid", -1);
			jobj = json.getJSONObject("result");
			period=jobj.optInt("period",-1);
		} else {
			jobj = json.getJSONObject("result");
			this.pid = jobj.optInt("pid", -1);
			this.tvLink = jobj.optString("tvlink", "");
			period=jobj.optInt("period",-1);
		}
		super.paser(jobj);
	}
}
