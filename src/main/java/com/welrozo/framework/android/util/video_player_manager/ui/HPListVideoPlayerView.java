/*
 * Lets a list row's video view pass playback events to two listener lists and an optional
 * VideoTimer. One repeating Runnable on a main-looper Handler reads the position and buffer
 * percentage, passes them on, and posts itself again every 500 ms. Prepare, and start once the
 * player is in a playback state, restart that chain. Pause, completion, error, stop and detaching
 * from the window cancel it. Each restart removes any pending copy first, so at most one chain of
 * ticks runs. Errors reach only the SimpleMediaPlayerListener list, while stop reaches both lists.
 */
package com.welrozo.framework.android.util.video_player_manager.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.welrozo.framework.android.ui.widget.HPVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Video view of a list row. While a video plays it reports, twice a second, the position (ms) to
 * its VideoTimer, and progress and buffering to its listeners; start, completion, stop and errors
 * are reported as they happen.
 */
public class HPListVideoPlayerView extends HPVideoView {
    /**
     * Delay between progress ticks; 500 ms gives the two updates a second that the timer and the
     * listeners receive.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Gets the int from getCurrentPosition() widened to a float, in milliseconds, once per tick.
     */
    public interface VideoTimer {
        void onTimeUpdate(float position);
    }

    /**
     * A single optional receiver that setVideoTimer replaces rather than adds to; while it is
     * null, positions go only to the player listeners.
     */
    private VideoTimer videoTimer;
    private final List<SimpleMediaPlayerListener> mediaPlayerListeners = new ArrayList<SimpleMediaPlayerListener>();
    private final List<VideoPlayerAdapter> playerListeners = new ArrayList<VideoPlayerAdapter>();
    /**
     * Bound to the main looper, so every tick, and every listener call it makes, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position and buffer are read once per tick, so every receiver in one tick sees the same
     * pair; the chain ends only when removeCallbacks removes the pending post.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            int buffered = getBufferPercentage();
            if (videoTimer != null)
                videoTimer.onTimeUpdate(position);
            for (SimpleMediaPlayerListener listener : mediaPlayerListeners)
                listener.onBufferingUpdate(buffered);
            for (VideoPlayerAdapter listener : playerListeners) {
                listener.onBufferingUpdate(buffered);
                // The duration is read again for each listener, unlike the position and the buffer
                // value.
                listener.onProgressChanged(position, getDuration());
            }
            // Posting itself again keeps the loop alive until one of the cancel paths removes it;
            // a plain return would give a single update.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public HPListVideoPlayerView(Context context) {
        super(context);
        init();
    }

    public HPListVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so every instance has these three player callbacks installed as
     * soon as it is built.
     */
    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                for (SimpleMediaPlayerListener listener : mediaPlayerListeners)
                    listener.onVideoPrepared();
                for (VideoPlayerAdapter listener : playerListeners)
                    listener.onVideoStarted();
                // Removing first means a second prepare cannot start a parallel chain; posting
                // rather than calling run() delays the first tick until this callback returns.
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Cancelling before the listeners run matters: a listener that calls start() from
                // its completion callback posts a fresh chain, which a later removeCallbacks would
                // cancel.
                handler.removeCallbacks(progressTask);
                for (SimpleMediaPlayerListener listener : mediaPlayerListeners)
                    listener.onVideoCompletion();
                for (VideoPlayerAdapter listener : playerListeners)
                    listener.onVideoCompleted();
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                for (SimpleMediaPlayerListener listener : mediaPlayerListeners)
                    listener.onError(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                return true;
            }
        });
    }

    @Override
    public void start() {
        super.start();
        // A video started again after a pause reports its progress again.
        if (isInPlaybackState()) {
            // If the player is not yet in a playback state, no tick is posted here; the prepared
            // callback posts the first one later.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    @Override
    public void pause() {
        super.pause();
        handler.removeCallbacks(progressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the pending tick so the handler's queue no longer holds a runnable that
        // refers to this view.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void stopPlayback() {
        // Both lists hear onVideoStopped on every call, whatever the prior state, unlike errors,
        // which only the media listeners hear.
        super.stopPlayback();
        handler.removeCallbacks(progressTask);
        for (SimpleMediaPlayerListener listener : mediaPlayerListeners)
            listener.onVideoStopped();
        for (VideoPlayerAdapter listener : playerListeners)
            listener.onVideoStopped();
    }

    public void setVideoTimer(VideoTimer videoTimer) {
        this.videoTimer = videoTimer;
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice per event.
     */
    public void addMediaPlayerListener(SimpleMediaPlayerListener listener) {
        mediaPlayerListeners.add(listener);
    }

    /**
     * Only this list can be emptied; listeners added through addPlayerListener remain for as long
     * as the view exists.
     */
    public void clearMediaPlayerListeners() {
        mediaPlayerListeners.clear();
    }

    public void addPlayerListener(VideoPlayerAdapter listener) {
        playerListeners.add(listener);
    }
}
