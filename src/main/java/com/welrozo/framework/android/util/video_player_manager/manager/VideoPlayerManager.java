/*
 * Holds at most one current HPListVideoPlayerView: playNewVideo swaps a player in, and
 * pausePlayback and stopPlayback act on the current one. Subclasses learn of changes through two
 * empty protected hooks; the item hook runs before the new video is loaded, and the state hook
 * after the player call.
 */
package com.welrozo.framework.android.util.video_player_manager.manager;

import com.welrozo.framework.android.util.video_player_manager.meta.VideoPlayerState;
import com.welrozo.framework.android.util.video_player_manager.model.PlayerItem;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;

/**
 * Plays one list video at a time: starting a video in another player stops the one before.
 */
public abstract class VideoPlayerManager {
    private HPListVideoPlayerView currentPlayer;

    public void playNewVideo(PlayerItem item, HPListVideoPlayerView player, String url) {
        // When the same player is reused the stop is skipped, and setVideoPath simply loads the
        // new url into it.
        if (currentPlayer != null && currentPlayer != player)
            currentPlayer.stopPlayback();
        currentPlayer = player;
        onPlayerItemChanged(item);
        player.setVideoPath(url);
        player.start();
        onStateChanged(VideoPlayerState.STARTED);
    }

    public void pausePlayback() {
        // Pausing an idle player or no player reports nothing, so PAUSED only follows a real
        // pause.
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.pause();
            onStateChanged(VideoPlayerState.PAUSED);
        }
    }

    public void stopPlayback() {
        if (currentPlayer != null) {
            currentPlayer.stopPlayback();
            // Cleared so that a second stopPlayback does nothing and the next playNewVideo has no
            // player to stop.
            currentPlayer = null;
            onStateChanged(VideoPlayerState.STOPPED);
        }
    }

    protected void onPlayerItemChanged(PlayerItem item) {
    }

    protected void onStateChanged(VideoPlayerState state) {
    }
}
