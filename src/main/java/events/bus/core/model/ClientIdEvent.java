package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Hands the forum a new client id.
 */
public class ClientIdEvent extends BaseEvent {
	public String clientId;
}
