package app.bus.event.server;

import events.bus.core.BaseEvent;

/**
 * Posted by the debug settings screen after another backend is chosen: 1 games, 2 games-pre, 0 other.
 */
public class ServerChangeEvent extends BaseEvent {
	public int serverType;
}
