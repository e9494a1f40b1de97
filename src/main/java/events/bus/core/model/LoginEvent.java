package events.bus.core.model;

import events.bus.core.BaseEvent;

/**
 * Result of a login: code 0 is success; callback is the pending LoginCallback, if any.
 */
public class LoginEvent extends BaseEvent {
	public int code;
	public String message;
	public LoginCallback callback;
}
