package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Opens the user's favourites.
 */
public class OpenFavorEvent extends BaseEvent {
}
