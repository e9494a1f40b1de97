/*
 * Turns DanmakuItem objects into DanmakuFlameMaster danmakus one at a time instead of parsing them
 * in bulk. parse hands the view an empty collection, and buildDanmaku is called for each item
 * while the view runs. The context given to the constructor supplies both the danmaku factory and
 * the displayer.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import com.welrozo.football.match.liveroom.danmaku.DanmakuItem;

/**
 * 文本解析器
 */
public class DanmakuParser extends BaseDanmakuParser {

    private DanmakuDocument document;
    private float scaleX, scaleY;
    DanmakuContext context;

    public DanmakuParser(DanmakuDocument document, DanmakuContext context) {
        this.document = document;
        this.context = context;
    }


    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();

        if (document != null) {
        }

        return danmakus;
    }

    /**
     * Puts the item's border colour in textColor and its text colour in the shadow colour. sender
     * is used both as the shown text and as the input to durationFor, and bold maps to priority 1.
     * Opacity is set on the context's shared displayer, not on this one danmaku.
     */
    public BaseDanmaku buildDanmaku(DanmakuItem item, int index) {
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(1);
        context.getDisplayer().setTransparency(item.getOpacity());
        if (danmaku != null) {
            danmaku.setTime(item.time);
            danmaku.padding = 5;
            danmaku.textSize = item.textSize;
            danmaku.textColor = item.getBorderColor();
            danmaku.textShadowColor = item.getTextColor();
            danmaku.duration = new Duration(DanmakuDocument.durationFor(item.sender));
            danmaku.isGuest = item.isLocked();

            danmaku.text = item.sender;
            if(item.bold) {
                danmaku.priority = 1;
            } else {
                danmaku.priority = 0;
            }
        }

        return danmaku;
    }

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        super.setDisplayer(disp);
        scaleX = mDispWidth / 682f;
        scaleY = mDispHeight / 438f;
        return this;
    }
}
