/*
 * Stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), which no registry here
 * serves: only the members the app calls, enough for its danmaku code to run. Nothing is drawn.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * Turns a source into danmakus; the display size is known once a displayer is set.
 */
public abstract class BaseDanmakuParser {
    protected int mDispWidth;
    protected int mDispHeight;
    protected IDisplayer mDisp;

    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        mDispWidth = disp.getWidth();
        mDispHeight = disp.getHeight();
        return this;
    }

    protected abstract IDanmakus parse();
}
