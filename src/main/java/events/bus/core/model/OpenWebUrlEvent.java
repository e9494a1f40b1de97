package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Opens url in the app's web page.
 */
public class OpenWebUrlEvent extends BaseEvent {
	public String url;
}
