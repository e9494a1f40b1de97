package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Opens the forum board boardId.
 */
public class OpenBoardEvent extends BaseEvent {
	public int boardId;
}
