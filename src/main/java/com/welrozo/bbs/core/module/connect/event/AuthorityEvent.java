/*
 * Bus event with a BaseActivity, title and content that start as null, two button titles, a URL
 * and a thread type; hastitle starts false and error_id starts at 0.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class AuthorityEvent extends BaseEvent {
	
	public final static int FROM_THREAD = 0;
	public final static int FROM_EXAM = 1;
	
	public BaseActivity act;
	public String title = null;
	public String content = null;
	public String left_btn_title;
	public String right_btn_title;
	public String url;
	public boolean hastitle = false;
	public int error_id = 0;
	/**
	 * Defaults to FROM_THREAD (0); only FROM_EXAM (1) is also defined, not AttentionEvent's third
	 * value.
	 */
	public int from = FROM_THREAD;
	public int thread_type;
}
