package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * title is null by default, as are act and url until set.
 */
public class AdvertisementEvent extends a_2 {
	public BaseActivity act;
	public String title = null;
	public String url;
}
