package events.bus.core.model;

/**
 * Called when a login that an event asked for has succeeded.
 */
public interface LoginCallback {
	void onLoginSuccess();
}
