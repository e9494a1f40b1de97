package bbs.event.model.span;

import events.bus.core.BaseEvent;

/**
 * A tap on an EventClickSpan, carrying the span's content.
 */
public class SpanClickEvent extends BaseEvent {
	public String content;
}
