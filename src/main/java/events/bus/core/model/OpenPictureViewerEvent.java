package events.bus.core.model;

import events.bus.core.BaseEvent;

import java.util.List;

/**
 * Opens the picture viewer on urls, starting at position.
 */
public class OpenPictureViewerEvent extends BaseEvent {
	public List<String> urls;
	public int position;
}
