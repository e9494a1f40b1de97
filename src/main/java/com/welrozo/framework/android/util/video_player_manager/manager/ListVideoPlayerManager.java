/*
 * Forwards the base manager's item changes to the one listener given at construction; a null
 * listener is accepted and silences them. State changes still reach the base class's empty hook.
 */
package com.welrozo.framework.android.util.video_player_manager.manager;

import com.welrozo.framework.android.util.video_player_manager.model.PlayerItem;

/** Manager that reports which list item plays now to a PlayerItemChangeListener. */
public class ListVideoPlayerManager extends VideoPlayerManager {
    private final PlayerItemChangeListener listener;

    public ListVideoPlayerManager(PlayerItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPlayerItemChanged(PlayerItem item) {
        if (listener != null)
            listener.onPlayerItemChanged(item);
    }
}
