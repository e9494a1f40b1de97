package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * Pairs a url with an activity; both stay null until set.
 */
public class BBSOpenBrowser extends a_2 {
	public String url;
	public BaseActivity act;
}
