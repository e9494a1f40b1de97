/*
 * Bus event; EventBusController calls onClickFavorite when act is a GroupThreadActivity.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class BBSShareFavorEvent extends BaseEvent {
	public String id;
	public BaseActivity act;
}
