/*
 * Bus event carrying a URL together with a BaseActivity.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class BBSOpenBrowser extends BaseEvent {
	public String url;
	public BaseActivity act;
}
