/*
 * Bus event carrying an Activity and a class name string.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

public class BBSSetNickEvent extends BaseEvent{

	public Activity act;
	public String classname;
}
