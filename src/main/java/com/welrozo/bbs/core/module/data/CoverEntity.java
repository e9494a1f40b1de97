/*
 * Reads a cover image's width, height, url and small url from JSON; absent numbers become 0 and
 * absent strings empty.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class CoverEntity {

	public int width;
	public int height;
	public String url;
	public String urlSmall;

	public void paser(JSONObject dataJson) throws Exception {
		width = dataJson.optInt("width");
		height = dataJson.optInt("height");
		url = dataJson.optString("url");
		urlSmall = dataJson.optString("urlSmall");
	}

}
