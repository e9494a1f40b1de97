/*
 * Fills a red message record from one JSON object, reading each field from the key of the same
 * name.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class BBSRedMessageEntity {

	public String catergory;
	public String info;
	public String time;
	public String tid;
	public String pid;
	public String page;
	public int type;
	public String id;
	
	public void paser(JSONObject object) throws Exception{
		catergory = object.optString("catergory");
		info = object.optString("info");
		time = object.optString("time");
		tid = object.optString("tid");
		pid = object.optString("pid");
		page = object.optString("page");
		// optInt gives 0 when type is absent or not a number, while the string fields fall back to
		// an empty string.
		type = object.optInt("type");
		id = object.optString("id");
	}

}
