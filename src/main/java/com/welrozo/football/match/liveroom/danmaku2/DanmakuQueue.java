/*
 * Buffers incoming chats in a deque that a consumer thread, started by the constructor, drains
 * into the listener. Chats whose extraTextA equals the saved "nickname" preference go to the front
 * and are never evicted; all other chats go to the back. Once more chats are queued than the cap
 * from DanmakuDocument.getMaxDisplayCount allows, a new non-matching chat first evicts the oldest
 * non-matching one.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import android.util.Log;

import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.football.match.entity.ChatResp;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 队列
 */
public class DanmakuQueue {

    /**
     * Volatile because stop writes it from another thread while the consumer loop reads it.
     */
    private volatile boolean running = true;
    private Thread consumerThread;
    private int capacity;
    private LinkedBlockingDeque<ChatResp> queue;
    private DanmakuSocketThread.Listener listener;


    public DanmakuQueue() {
        queue = new LinkedBlockingDeque<>();
        consumerThread = new Thread(new Consumer());
        consumerThread.start();
    }

    public void setListener(DanmakuSocketThread.Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        if (queue != null) {
            queue.clear();
        }
    }

    int droppedCount = 0;

    /**
     * Returns false only when the chat is refused, since both offers succeed on this unbounded
     * deque. Over the cap, one eviction removes at most one chat: with maxCount 90 and 91 queued,
     * the count falls to 90, which is not below 90, so the chat is refused unless the consumer
     * took an item in between.
     */
    public boolean add(ChatResp item) {
        int maxCount = DanmakuDocument.getMaxDisplayCount();
        boolean result = true;
        if (queue.size() > maxCount) {
            if (PrefsUtil.getString("nickname", "").equals(item.extraTextA)) {
                result = queue.offerFirst(item);
                Log.e("VIDEO", "---add first----" + result);
                Log.e("VIDEO", "---add size----" + item.extraTextB);
                Log.e("VIDEO", "---add size----" + queue.size());
                return result;
            }

            int len = evictOldest();
            if (len < maxCount) {
                result = queue.offerLast(item);
                Log.e("VIDEO", "---add last----" + result);
                Log.e("VIDEO", "---add size----" + item.extraTextB);
                Log.e("VIDEO", "---add size----" + queue.size());
                return result;
            } else {
                Log.e("VIDEO", "---abandon----" + item.extraTextB);
                result = false;
                return result;
            }
        }

        // Under the cap nothing is evicted, and a matching chat jumps the queue so it is delivered
        // next.
        if (PrefsUtil.getString("nickname", "").equals(item.extraTextA)) {
            result = queue.offerFirst(item);
            Log.e("VIDEO", "---add frist----" + result);
        } else {
            result = queue.offerLast(item);
            Log.e("VIDEO", "---add last----" + result);
        }

        Log.e("VIDEO", "---add size----" + item.extraTextB);
        Log.e("VIDEO", "---add size----" + queue.size());
        return result;
    }

    public void stop() {
        running = false;
        consumerThread.interrupt();
    }

    /**
     * Walks from the head and removes the first chat that does not match the nickname, so matching
     * chats survive; if all match, nothing is removed. Returns the size afterwards.
     */
    private int evictOldest() {
        Iterator<ChatResp> iter = queue.iterator();
        int size = queue.size();
        while (iter.hasNext()) {
            ChatResp msg = iter.next();
            if (!PrefsUtil.getString("nickname", "").equals(msg.extraTextA)) {
                Log.e("VIDEO", "----remove----" + msg.extraTextB);
                Log.e("VIDEO", "----remove size----" + queue.size());
                iter.remove();
                break;
            }
        }
        size = queue.size();

        return size;
    }

    /**
     * take blocks while the queue is empty. At most one item is delivered every 500 ms, so bursts
     * are spread out. Items taken while no listener is set are discarded. stop() interrupts a
     * pending take, so the loop exits even while the queue is empty.
     */
    private class Consumer implements Runnable {

        @Override
        public void run() {
            while (running) {
                if (queue != null) {
                    ChatResp item = null;

                    try {
                        item = queue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt from stop lands here or in the sleep; in either case the
                        // loop then re-checks running, which is false by then, so it ends.
                        continue;
                    }
                    Log.e("VIDEO", "----take----" + item.extraTextA);
                    Log.e("VIDEO", "----take size----" + queue.size());
                    if (listener != null && item != null) {
                        listener.onMessage(item);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
