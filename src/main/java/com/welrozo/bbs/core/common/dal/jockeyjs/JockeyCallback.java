/*
 * Single-method callback that receives a payload map.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import java.util.Map;

public interface JockeyCallback {
	public void call(Map<Object, Object> payload);
}
