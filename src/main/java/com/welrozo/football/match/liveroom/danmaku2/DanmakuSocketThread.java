/*
 * A handler thread that owns a DanmakuQueue and passes its listener on to it, so chats given to
 * enqueue reach the listener from the queue's consumer thread. start binds a MessageHandler to the
 * thread's looper, and that handler routes MSG_SEND messages carrying a ChatResp into the queue
 * through dispatch. The sending flag guards enqueue and dispatch: a chat that arrives while it is
 * set is not added. close stops the queue and quits the looper.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.welrozo.football.match.entity.ChatResp;

import java.io.Closeable;

/**
 * 长链接
 */
public class DanmakuSocketThread extends HandlerThread implements Closeable {

    private static final String TAG = "HupuDanmakuSocketClient";
    private static final int MSG_CONNECT = 1;
    private static final int MSG_DISCONNECT = 2;
    private static final int MSG_HEARTBEAT = 3;
    private static final int MSG_RETRY = 4;
    private static final int MSG_SEND = 5;
    private static final int MSG_READ = 6;
    private static final int MSG_WRITE = 7;
    private static final int MSG_PAUSE = 8;

    private MessageHandler handler;
    private int retryCount;
    private boolean connected;
    private DanmakuQueue queue;
    private Listener listener;
    private boolean paused;
    private boolean closed;
    private boolean sending = false;

    public DanmakuSocketThread(String name, int priority) {
        super(name, priority);
        // The queue, and with it its consumer thread, is created here, before start is called.
        queue = new DanmakuQueue();
    }

    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;

        if (queue != null) {
            queue.setListener(listener);
        }
    }

    /**
     * Must not be called after close, which sets queue to null.
     */
    public void enqueue(ChatResp msg) {
        if (!sending) {
            sending = true;
            queue.add(msg);
            sending = false;
        }
    }

    /**
     * Does nothing before start, while handler is still null.
     */
    private void sendMessage(int what, Object arg) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = arg;

            handler.sendMessage(message);
        }
    }

    /**
     * getLooper blocks until the new thread's looper is ready, so the handler is created on the
     * caller's thread only after that thread is running.
     */
    @Override
    public void start() {
        super.start();
        handler = new MessageHandler(getLooper());
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    /**
     * Needs start to have run, since handler is used without a null check; MSG_RETRY, MSG_READ and
     * MSG_PAUSE are left in place.
     */
    protected void cancelPending() {
        handler.removeMessages(MSG_HEARTBEAT);
        handler.removeMessages(MSG_CONNECT);
        handler.removeMessages(MSG_SEND);
        handler.removeMessages(MSG_DISCONNECT);
        handler.removeMessages(MSG_WRITE);
    }

    private void onConnect() {

    }

    private void onDisconnect() {

    }

    private void onHeartbeat() {

    }

    private void onRetry() {

    }

    /**
     * Skips a null chat, and also a queue already dropped by close.
     */
    private void dispatch(ChatResp msg) {
        if (!sending) {
            sending = true;
            if (queue != null && msg != null) {
                queue.add(msg);
            }
        }

        sending = false;
    }

    private void onPause() {

    }

    private void onRead() {

    }

    private void onWrite() {

    }

    /**
     * Stops the queue's consumer loop and drops the queue, after which clearQueue and setListener
     * do nothing, and quits the looper so the thread ends.
     */
    @Override
    public void close() {
        closed = true;
        paused = true;
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        quit();
    }

    /**
     * Runs each message on this thread's looper; MSG_SEND carries its ChatResp in obj, and a null
     * obj is skipped.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT:
                    onConnect();
                    break;
                case MSG_DISCONNECT:
                    onDisconnect();
                    break;
                case MSG_HEARTBEAT:
                    onHeartbeat();
                    break;
                case MSG_RETRY:
                    onRetry();
                    break;
                case MSG_SEND:
                    if (msg.obj != null) {
                        ChatResp resp = (ChatResp) msg.obj;
                        dispatch(resp);
                    }
                    break;
                case MSG_READ:
                    onRead();
                    break;
                case MSG_WRITE:
                    onWrite();
                    break;
                case MSG_PAUSE:
                    onPause();
                    break;
            }
        }
    }

    /**
     * onMessage is called from the queue's consumer thread, not from this handler thread.
     */
    public interface Listener {
        void onConnected();

        void onMessage(ChatResp commentResp);
    }

}
