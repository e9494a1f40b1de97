package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * EventBusController calls onClickFavorite only when act is a GroupThreadActivity.
 */
public class BBSShareFavorEvent extends a_2 {
	public String id;
	public BaseActivity act;
}
