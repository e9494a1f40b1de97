/*
 * Groups string key constants for a client id, token, night-mode flag and two KILL_SCHEMA entries.
 */
package com.welrozo.framework.android.config;

public interface PrefKeys {
	
	String CLIENT_ID_KEY = "clientid";
	String TOKEN_KEY = "tk";
	String NIGHT_MODE_KEY = "key_is_night_mode";
	
	String KILL_SCHEMA_KEY ="key_kill_shema";
	String KILL_SCHEMA_START_KEY ="key_kill_shema_start";
}
