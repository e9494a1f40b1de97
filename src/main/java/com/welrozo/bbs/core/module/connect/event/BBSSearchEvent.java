/*
 * Bus event with a group id and name, an Activity, and a callback that takes an int status and an
 * object.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

public class BBSSearchEvent extends BaseEvent{
	public int group_id;
	public String group_name;
	public SearchStatusCallback callback;
	public Activity activity;
	
	public interface SearchStatusCallback{
		
		public void OnSearchStatus(int status,Object obj);
	}
}
