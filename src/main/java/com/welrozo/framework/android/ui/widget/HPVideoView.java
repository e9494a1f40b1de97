/*
 * Wraps VideoView's own prepared and error callbacks so it can remember the live MediaPlayer from
 * preparation until a failure, a stop, a suspend or a new path. The caller's listeners are stored
 * aside and called from those wrappers. The mute flag is kept separately and applied to the player
 * whenever one is prepared, so a mute() before preparation still takes effect.
 */
package com.welrozo.framework.android.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that keeps its prepared MediaPlayer, so HPVideoPlayView can mute it and ask whether
 * a video is ready to play.
 */
public class HPVideoView extends VideoView {
	private MediaPlayer mediaPlayer;
	private boolean muted;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;

	public HPVideoView(Context context) {
		super(context);
		init();
	}

	public HPVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// These wrappers are registered on the superclass once. The overrides below only store the
		// caller's listener, so replacing it never loses the player bookkeeping.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer = mp;
				// Volume is set before the caller hears of preparation, so playback started from
				// that callback already honours mute.
				applyVolume();
				if (preparedListener != null)
					preparedListener.onPrepared(mp);
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mediaPlayer = null;
				// Returns false when no caller listener is set, which leaves VideoView to handle
				// the error itself.
				return errorListener != null && errorListener.onError(mp, what, extra);
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	@Override
	public void setVideoPath(String path) {
		mediaPlayer = null;
		super.setVideoPath(path);
	}

	@Override
	public void stopPlayback() {
		mediaPlayer = null;
		super.stopPlayback();
	}

	@Override
	public void suspend() {
		mediaPlayer = null;
		super.suspend();
	}

	/** True once the video is prepared, until it is stopped, suspended or fails. */
	public boolean isInPlaybackState() {
		return mediaPlayer != null;
	}

	public void mute() {
		muted = true;
		applyVolume();
	}

	public void unmute() {
		muted = false;
		applyVolume();
	}

	private void applyVolume() {
		if (mediaPlayer != null) {
			float volume = muted ? 0f : 1f;
			mediaPlayer.setVolume(volume, volume);
		}
	}
}
