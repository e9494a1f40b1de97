/*
 * Declares what a screen can ask of the bullet-comment layer: bind an IDanmakuView, prepare it
 * with a DanmakuDocument, show, hide, pause and resume it, add single items, and query or end its
 * state.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import com.welrozo.football.match.liveroom.danmaku.DanmakuItem;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * What a screen can ask of the bullet-comment layer.
 */
public interface DanmakuControl {

    void init(IDanmakuView view);

    void prepare(DanmakuDocument document);

    void show();

    void hide();

    void pause();

    void resume();

    void release();

    void clearAll();

    void destroy();

    boolean isShown();

    boolean isPaused();

    boolean isSupported();

    void addDanmaku(DanmakuItem item);
}
