/*
 * Owns at most one DanmakuSocketThread at a time and relays its callbacks to a single listener.
 * connect creates and starts the socket thread on first use, or only rebinds the listener on an
 * existing one, and then marks the controller enabled. disconnect clears that flag, then pauses
 * and closes the thread and drops the reference, so the next connect builds a fresh one.
 * Subclasses use the shared socket field directly, and pauseSocket and resumeSocket toggle it
 * without closing it.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import com.welrozo.football.match.entity.ChatResp;

/**
 * 发送+收取弹幕
 */
public abstract class BaseDanmakuController implements DanmakuSocketThread.Listener {

    protected DanmakuSocketThread socket;
    private DanmakuSocketThread.Listener listener;

    private boolean enabled;

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onMessage(ChatResp chat) {
        if (listener != null) {
            listener.onMessage(chat);
        }
    }

    public void connect(DanmakuSocketThread.Listener listener) {
        this.listener = listener;
        if (socket != null) {
            socket.setListener(this.listener);
        }

        if (socket == null) {
            socket = new DanmakuSocketThread("DANMAKU_SOCKET", 5);
            socket.start();
            socket.setListener(this.listener);
        }
        setEnabled(true);
    }

    protected void pauseSocket() {
        if (socket != null) {
            socket.pause();
        }
    }

    protected void resumeSocket() {
        if (socket != null) {
            socket.unpause();
        }
    }

    protected void disconnect() {
        setEnabled(false);

        if (socket != null) {
            socket.pause();
            socket.close();
            socket = null;
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
