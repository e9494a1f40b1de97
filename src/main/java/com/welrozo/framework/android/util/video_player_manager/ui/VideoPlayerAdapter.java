package com.welrozo.framework.android.util.video_player_manager.ui;

/** Playback events of an HPListVideoPlayerView; override the ones wanted. */
public abstract class VideoPlayerAdapter {
    public void onVideoStarted() {
    }

    public void onVideoCompleted() {
    }

    public void onVideoStopped() {
    }

    public void onBufferingUpdate(int percentsBuffered) {
    }

    public void onProgressChanged(int currentPosition, int duration) {
    }
}
