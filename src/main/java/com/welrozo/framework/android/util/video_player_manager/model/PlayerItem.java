package com.welrozo.framework.android.util.video_player_manager.model;

/** The list item whose video a manager plays; callers may pass none. */
public class PlayerItem {
    public final String videoUrl;

    public PlayerItem(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "PlayerItem{" + videoUrl + "}";
    }
}
