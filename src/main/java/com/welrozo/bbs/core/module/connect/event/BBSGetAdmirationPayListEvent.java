/*
 * Bus event carrying an Activity and the strings fid, typeId, typeName, pid and nickName.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

public class BBSGetAdmirationPayListEvent  extends BaseEvent{
	public String fid;
	public String typeId;
	public String typeName;
	public String pid;
	public String nickName;
	public Activity act;
}
