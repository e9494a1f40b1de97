/*
 * Plain data holder for a request's id, host, event type and payload map; host is package-private.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import java.util.Map;

public class JockeyWebViewPayload {


	public int id;

	String host;

	/** 本次jockeyJS请求的事件类型 */
	public String type;

	public Map<Object, Object> payload;

}
