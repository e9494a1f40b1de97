package com.welrozo.football.match.liveroom.danmaku;

/**
 * Builds the bullet-comment item of a type code: 0 bottom, 1 top, 2 scrolling, anything else
 * static.
 */
public class DanmakuItemFactory {

    public static DanmakuItem create(int type) {
        switch (type) {
        case 0:
            return new BottomDanmaku();
        case 1:
            return new TopDanmaku();
        case 2:
            return new ScrollDanmaku();
        default:
            return new StaticDanmaku();
        }
    }
}
