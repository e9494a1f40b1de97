/*
 * Forwards the base manager's state changes to the one listener given at construction; a null
 * listener is accepted and silences them. Item changes still reach the base class's empty hook.
 */
package com.welrozo.framework.android.util.video_player_manager.manager;

import com.welrozo.framework.android.util.video_player_manager.meta.VideoPlayerState;

/** Manager that reports each start, pause and stop to a VideoPlayerListener. */
public class DefaultVideoPlayerManager extends VideoPlayerManager {
    private final VideoPlayerListener listener;

    public DefaultVideoPlayerManager(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStateChanged(VideoPlayerState state) {
        if (listener != null)
            listener.onStateChanged(state);
    }
}
