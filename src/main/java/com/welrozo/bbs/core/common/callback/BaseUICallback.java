package com.welrozo.bbs.core.common.callback;

/**
 * A titled forum screen: it follows setting changes and shows new-message notices.
 */
public interface BaseUICallback extends SettingChangeCallback {

	/** true when the notice was shown */
	boolean onNewMessageComming(String msg);
}
