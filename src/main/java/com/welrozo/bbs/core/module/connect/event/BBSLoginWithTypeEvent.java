package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.model.LoginRequestEvent;

/**
 * Extends LoginRequestEvent rather than BaseEvent, unlike the other events; type is 0 until set.
 */
public class BBSLoginWithTypeEvent extends LoginRequestEvent{
	/**
	 * type : 登录类型
	 */
	public int type;
}
