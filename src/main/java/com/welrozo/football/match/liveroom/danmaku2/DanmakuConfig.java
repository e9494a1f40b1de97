/*
 * Holds process-wide static danmaku settings: init ignores its context and resets textSize to 10,
 * and cache is a shared map keyed by long.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import android.content.Context;

/**
 * 配置文件
 */
public class DanmakuConfig {
    public static final android.support.v4.util.LongSparseArray<Integer> cache = new android.support.v4.util.LongSparseArray<>();

    public static float textSize;

    public static void init(Context context) {
        textSize = 10;
    }
}
