/*
 * Sends debug messages to Android's log under the caller's tag.
 */
package com.welrozo.framework.android.util.video_player_manager.log;

import android.util.Log;

public class VideoLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
