package com.welrozo.framework.android.util.video_player_manager.ui;

/** Media events of an HPListVideoPlayerView; override the ones wanted. */
public abstract class SimpleMediaPlayerListener {
    public void onVideoPrepared() {
    }

    public void onVideoCompletion() {
    }

    public void onVideoStopped() {
    }

    public void onBufferingUpdate(int percentsBuffered) {
    }

    public void onError(int what, int extra) {
    }
}
