package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Asks the app to log in; callback runs after a successful login.
 */
public class LoginRequestEvent extends BaseEvent {
	public LoginCallback callback;
}
