/*
 * Reads the thread info URL and a WebSocket host and port from JSON; a missing port becomes 0.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class HeaderModelEntity {

	public String threadInfoUrl;
	public String webSocketIp;
	public int webSocketPort;

	public void paser(JSONObject jsonObject) throws Exception {
		threadInfoUrl = jsonObject.optString("threadInfoUrl");
		webSocketIp = jsonObject.optString("webSocketIp");
		webSocketPort = jsonObject.optInt("webSocketPort");
	}

}
