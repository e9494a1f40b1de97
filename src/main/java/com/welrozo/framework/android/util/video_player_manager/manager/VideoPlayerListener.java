/*
 * Receives STARTED, PAUSED or STOPPED after each manager action.
 */
package com.welrozo.framework.android.util.video_player_manager.manager;

import com.welrozo.framework.android.util.video_player_manager.meta.VideoPlayerState;

public interface VideoPlayerListener {
    void onStateChanged(VideoPlayerState state);
}
