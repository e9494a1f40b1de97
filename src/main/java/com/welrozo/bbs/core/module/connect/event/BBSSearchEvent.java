package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import c.a.a.a.a_2;

/**
 * group_id is 0 until set; results come back through callback, whose payload is typed only as
 * Object.
 */
public class BBSSearchEvent extends a_2{
	public int group_id;
	public String group_name;
	public SearchStatusCallback callback;
	public Activity activity;
	
	public interface SearchStatusCallback{
		
		public void OnSearchStatus(int status,Object obj);
	}
}
