/*
 * Bus event pairing an Activity with a numeric puid.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

public class BBSAdmirationEvent extends BaseEvent{

	public Activity act;
	public long puid;
}
