/*
 * Stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), which no registry here
 * serves: only the members the app calls, enough for its danmaku code to run. Nothing is drawn.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    void start();

    void pause();

    void resume();

    void release();

    void show();

    void hide();

    boolean isShown();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void showFPS(boolean show);

    void setDrawingThreadType(int type);

    void enableDanmakuDrawingCache(boolean enable);
}
