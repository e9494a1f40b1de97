/*
 * Bus event carrying a BaseActivity, string ids and a reason; EventBusController passes it to
 * onMoreEvent.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class ReportEvent extends BaseEvent {
	public String id;
	public BaseActivity act;
	public String fid;
	public String type;
	public String pid;
	public String typeid;
	public String report_id;
	public String reason;
}
