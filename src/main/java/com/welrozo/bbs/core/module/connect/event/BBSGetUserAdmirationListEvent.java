/*
 * Bus event with an Activity and string fields; page and userNum are held as strings, not numbers.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

public class BBSGetUserAdmirationListEvent extends BaseEvent{
	public String tid;
	public String pid;
	public String nickName;
	public String page;
	public String userNum;
	public Activity act;
}
