package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import c.a.a.a.a_2;

/**
 * Carries an activity and a numeric puid, which is 0 until assigned.
 */
public class BBSAdmirationEvent extends a_2{

	public Activity act;
	public long puid;
}
