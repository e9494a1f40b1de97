/*
 * Field-less bus event whose type alone carries the signal to subscribers.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;

public class BBSRemoveRedPointResponseEvent extends BaseEvent{

}
