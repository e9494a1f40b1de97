package com.welrozo.framework.android.util.video_player_manager.meta;

/** What a VideoPlayerManager last did with its player. */
public enum VideoPlayerState {
    STARTED, PAUSED, STOPPED
}
