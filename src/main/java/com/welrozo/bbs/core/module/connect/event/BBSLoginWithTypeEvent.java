package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.b_2;

/**
 * Extends b_2 rather than a_2, unlike the other events; type is 0 until set.
 */
public class BBSLoginWithTypeEvent extends b_2{
	/**
	 * type : 登录类型
	 */
	public int type;
}
