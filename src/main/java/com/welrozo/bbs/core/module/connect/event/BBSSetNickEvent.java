package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import c.a.a.a.a_2;

public class BBSSetNickEvent extends a_2{

	/**
	 * classname is a plain string, not a Class; both fields stay null until set.
	 */
	public Activity act;
	public String classname;
}
