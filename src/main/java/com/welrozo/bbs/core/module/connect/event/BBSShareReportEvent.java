/*
 * Id-only bus event, matched by EventBusController before the onMoreEvent fallback.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;

public class BBSShareReportEvent extends BaseEvent {
	public String id;
}
