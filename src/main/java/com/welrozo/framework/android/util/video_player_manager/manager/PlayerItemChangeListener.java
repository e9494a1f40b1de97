/*
 * Receives the item passed to playNewVideo, before that video starts.
 */
package com.welrozo.framework.android.util.video_player_manager.manager;

import com.welrozo.framework.android.util.video_player_manager.model.PlayerItem;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(PlayerItem currentItem);
}
