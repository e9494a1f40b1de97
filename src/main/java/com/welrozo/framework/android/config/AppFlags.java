package com.welrozo.framework.android.config;

/**
 * Process-wide mutable flags. They start at these defaults and last until the process ends.
 */
public class AppFlags {
	
	public static boolean ENABLED = true;
	
	public static boolean PAUSED = false;

	public static long START_TIME = 0L;

	public static boolean DEBUG = false;

	/**
	 * When set, leaving a live room leaves only the room registered under the screen's name.
	 */
	public static boolean leaveByName = false;
}
