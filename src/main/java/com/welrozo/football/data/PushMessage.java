/*
 * Reads the texts of a push message, then passes itself and its url to
 * PushNotificationHelper.parseSchemeUrl. type, notifyId and schemeData are not read from the JSON
 * here.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.football.service.PushNotificationHelper;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.UriInfo;

/**
 * 推送消息: type 0 opens url in the browser, otherwise schemeData is routed by the launcher
 */
public class PushMessage extends BaseResponse {
	public String title;
	public String content;
	public String url;
	public String sound;
	public int type;
	public int notifyId;
	public UriInfo schemeData;

	@Override
	public void paser(JSONObject json) throws Exception {
		// Missing keys give "", so url reaches parseSchemeUrl as "" rather than null.
		title = json.optString("title");
		content = json.optString("content");
		url = json.optString("url");
		sound = json.optString("sound");
		PushNotificationHelper.parseSchemeUrl(this, url);
	}
}
