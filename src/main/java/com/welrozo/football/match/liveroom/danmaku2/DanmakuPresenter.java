/*
 * Drives a DanmakuFlameMaster view for live chat. init starts a dedicated handler thread. prepare
 * stores the document, posts setup to that thread and registers this presenter as the socket
 * listener. Chats go in through sendDanmaku, come back through onMessage on the queue's consumer
 * thread, and are added to the view as live danmakus. Pause and resume are posted to the handler,
 * which retries them every 500 ms until the view is prepared. destroy tears down the socket, then
 * the handler thread, then the view.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.base.core.constants.ApiConfig;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.match.entity.ChatResp;
import com.welrozo.football.match.liveroom.danmaku.DanmakuItem;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * 弹幕展示控制
 */
public class DanmakuPresenter extends BaseDanmakuController implements DanmakuControl {

    /**
     * Reflects the caller's last pause or resume call; the handler keeps its own flag, which it
     * sets only once the view is ready.
     */
    private boolean paused;

    private IDanmakuView view;

    private DanmakuParser parser;
    private HandlerThread thread;
    private DanmakuHandler handler;
    private DanmakuDocument document;
    private DanmakuContext context;

    public void clearDanmakus() {
        if (socket != null) {
            socket.clearQueue();
        }
    }

    public void sendDanmaku(ChatResp msg) {
        if (socket != null) {
            socket.enqueue(msg);
        }
    }

    @Override
    public void show() {
        if (view != null) {
            view.show();
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            view.hide();
        }
    }

    /**
     * Requires that init has run and destroy has not, since handler is used without a null check.
     * Pending show requests, and a clear still waiting from a recent resume, are dropped before
     * the pause is posted, so neither runs after it.
     */
    @Override
    public void pause() {
        paused = true;
        handler.cancelPending();
        handler.removeMessages(DanmakuHandler.MSG_CLEAR);
        handler.sendEmptyMessage(DanmakuHandler.MSG_PAUSE);
    }

    @Override
    public void resume() {
        paused = false;
        handler.sendEmptyMessage(DanmakuHandler.MSG_RESUME);
        // The clear is delayed 100 ms so that it follows the resume; a pause within that window
        // removes it.
        handler.sendEmptyMessageDelayed(DanmakuHandler.MSG_CLEAR, 100L);
    }

    @Override
    public void prepare(DanmakuDocument document) {
        paused = false;
        this.document = document;
        // Setup runs on the handler thread, so parser and context stay null until MSG_PREPARE is
        // handled, and chats that arrive before then are not shown.
        handler.sendEmptyMessage(DanmakuHandler.MSG_PREPARE);
        // Makes this presenter the socket listener; since onMessage is overridden here, chats go
        // straight to addDanmaku instead of through the base class relay.
        connect(this);
    }

    @Override
    public void init(IDanmakuView view) {
        DanmakuConfig.init(HuPuApp.getInstance());

        if (view != null) {
            this.view = view;
        }

        thread = new HandlerThread("DFM");
        thread.start();

        // getLooper waits until the thread's looper exists, so the handler can be bound right
        // after start.
        handler = new DanmakuHandler(thread.getLooper());
    }

    /**
     * 销毁 不可恢复
     */
    @Override
    public void release() {
        destroy();
    }

    @Override
    public void clearAll() {
        if (view != null) {
            view.removeAllDanmakus(true);
        }
    }

    @Override
    public void destroy() {
        // The socket goes first, so the queue's consumer is stopped before the handler and the
        // view are torn down.
        disconnect();
        if (handler != null) {
            // Drops every queued message, including pause and resume retries, then quits the
            // looper through MSG_QUIT.
            handler.requestQuit();
            handler = null;
        }

        if (view != null) {
            view.release();
            view = null;
        }
    }

    @Override
    public boolean isShown() {
        return view != null ? view.isShown() : false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void addDanmaku(DanmakuItem item) {
        addDanmaku(item, true);
    }

    /**
     * Called on the queue's consumer thread, so view.addDanmaku runs there, at most once per 500
     * ms.
     */
    @Override
    public void onMessage(ChatResp msg) {

        addDanmaku(DanmakuDocument.createItem(msg), true);
    }


    /**
     * Does nothing until prepare has supplied a document and the handler thread has built the
     * parser. An item whose time is at or below the fixed bound is moved to 500 ms after the
     * view's current time, so it appears just ahead of playback.
     */
    private void addDanmaku(DanmakuItem item, boolean showNow) {
        if (showNow && document != null && parser != null) {
            BaseDanmaku danmaku = parser.buildDanmaku(item, 0);
            if (danmaku.getTime() <= 518630185893888L) {
                danmaku.setTime(500L + view.getCurrentTime());
            }

            if (showNow) {
                danmaku.isLive = true;
            }
            view.addDanmaku(danmaku);
        }

    }

    /**
     * Runs on the DFM thread and puts setup, pause, resume and quit for the view in one order. The
     * view counts as ready once it exists and its prepared callback has fired.
     */
    class DanmakuHandler extends Handler {

        public static final int MSG_INIT = 1000;
        public static final int MSG_PREPARE = 1001;
        public static final int MSG_IDLE = 1002;
        public static final int MSG_QUIT = 1003;
        public static final int MSG_PAUSE = 1004;
        public static final int MSG_RESUME = 1005;
        private static final int MSG_SEEK = 1006;
        private static final int MSG_CLEAR = 1007;
        private static final int MSG_SHOW_PENDING = 1008;
        private int counter;
        private boolean prepared;
        private boolean pendingShow;
        private long lastTimestamp;
        private boolean paused;
        private boolean quitting;

        public DanmakuHandler(Looper looper) {
            super(looper);
        }

        public boolean isReady() {
            return view != null && prepared;
        }

        private void clear() {

        }

        private void reset() {

        }

        /**
         * Until the view is ready, reposts itself every 500 ms, so a resume issued during setup
         * takes effect once the view is prepared.
         */
        private void resumeDanmaku() {
            if (!isReady()) {
                sendEmptyMessageDelayed(MSG_RESUME, 500L);
            } else {
                paused = false;
                view.resume();
            }
        }

        /**
         * Builds the shared context and the parser, both stored on the outer presenter, with
         * overlap prevention for right-to-left scrolling and top-fixed danmakus. The prepared
         * callback sets the ready flag and starts and shows the view, which ends the retry loops
         * of pauseDanmaku and resumeDanmaku.
         */
        private void initDanmaku() {
            HashMap<Integer, Boolean> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            maxLinesPair.put(BaseDanmaku.TYPE_FIX_TOP, true);

            context = DanmakuContext.create();
            context.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
                    .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                    .setCacheStuffer(new SpannedCacheStuffer(), null)
                    .setMaximumLines(null).preventOverlapping(maxLinesPair);

            parser = new DanmakuParser(document, context);

            view.showFPS(ApiConfig.debugEnabled);
            view.setDrawingThreadType(2);
            view.enableDanmakuDrawingCache(true);

            view.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    prepared = true;
                    view.start();
                    view.show();
                }
            });
            view.prepare(parser, context);
        }

        public void requestQuit() {
            removeCallbacksAndMessages(null);
            pendingShow = false;
            sendEmptyMessage(MSG_QUIT);
        }

        private void deferShow() {
            if (isReady()) {
                pendingShow = true;
            }
        }

        private void pauseDanmaku() {
            if (!isReady()) {
                sendEmptyMessageDelayed(MSG_PAUSE, 500L);
            } else {
                paused = true;
                view.pause();
            }
        }

        public void cancelPending() {
            removeMessages(MSG_SHOW_PENDING);
            pendingShow = false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }
            // Codes without a case here, such as MSG_INIT, MSG_IDLE and MSG_SEEK, are ignored.
            switch (msg.what) {
                case MSG_PREPARE:
                    initDanmaku();
                    break;
                case MSG_CLEAR:
                    clear();
                    break;
                case MSG_PAUSE:
                    pauseDanmaku();
                    break;
                case MSG_RESUME:
                    resumeDanmaku();
                    break;
                case MSG_SHOW_PENDING:
                    deferShow();
                    break;
                case MSG_QUIT:
                    pendingShow = false;
                    quitting = true;
                    // Quitting the looper ends the DFM thread, and messages posted after this are
                    // not handled.
                    getLooper().quit();
                    break;
            }
        }
    }
}
