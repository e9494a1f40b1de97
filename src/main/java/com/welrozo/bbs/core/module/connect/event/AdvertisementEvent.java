/*
 * Bus event carrying a BaseActivity, a URL, and a title that starts as null.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class AdvertisementEvent extends BaseEvent {
	public BaseActivity act;
	public String title = null;
	public String url;
}
