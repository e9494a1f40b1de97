package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;

/**
 * EventBusController matches this type before onMoreEvent, so overrides of that hook never receive
 * it.
 */
public class BBSShareReportEvent extends a_2 {
	public String id;
}
