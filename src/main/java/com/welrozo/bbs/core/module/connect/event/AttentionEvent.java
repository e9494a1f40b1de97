/*
 * Bus event with a BaseActivity, title and content that start as null, left and right button
 * titles, a URL, fids and a thread type; hastitle starts false.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class AttentionEvent extends BaseEvent {
	public final static int FROM_THREAD = 0;
	public final static int FROM_EXAM = 1;
	public final static int FROM_ATTENTION = 2;
	public BaseActivity act;
	public String title = null;
	public String content = null;
	public String left_btn_title;
	public String right_btn_title;
	public String url;
	public boolean hastitle = false;
	public String fids;
	/**
	 * Defaults to FROM_THREAD (0); FROM_EXAM is 1 and FROM_ATTENTION is 2.
	 */
	public int from = FROM_THREAD;
	public int thread_type;
}
