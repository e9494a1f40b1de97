/*
 * Keeps a synchronized list of pending items, plus static helpers for the display pipeline:
 * creating an item for an incoming chat, a queue cap derived from screen width and font size, and
 * an on-screen duration derived from text length.
 */
package com.welrozo.football.match.liveroom.danmaku2;

import android.graphics.Color;
import android.text.TextUtils;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.ChatResp;
import com.welrozo.football.match.liveroom.danmaku.DanmakuItem;
import com.welrozo.football.match.liveroom.danmaku.DanmakuItemFactory;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.NetworkUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理弹幕文档
 */
public class DanmakuDocument {

    private static final String TAG = "HupuDanmakuDocument";

    public static final int MAX_DURATION_MS = 15000;

    private List<DanmakuItem> pending;

    public DanmakuDocument() {
        pending = Collections
                .synchronizedList(new LinkedList<DanmakuItem>());
    }

    /**
     * Builds a type-0 item from the factory and sets black text; no field of chat is read here.
     */
    public static DanmakuItem createItem(ChatResp chat) {
        DanmakuItem item = (DanmakuItemFactory.create(0));
        item.textColor = Color.BLACK;
        return item;
    }

    public void addItem(DanmakuItem item) {
        if (pending != null) {
            pending.add(item);
        }
    }

    public static int getMaxDisplayCount() {
        // 屏幕宽度除以每个字符的理论宽度
        int displayWidth = NetworkUtil.getScreenWidth() /
                DensityUtil.px2dip(HuPuApp.getInstance(), HuPuApp.getInstance()
                        .getResources().getDimension(R.dimen.video_danmaku_font_size));

        // Three rows' worth of characters is the cap; for example, a width of 1080 over a font
        // size of 12 dip gives 90, so the cap is 270.
        return 3 * displayWidth;
    }

    /**
     * Starts at 7000 ms and adds 1000 ms for each started block of ten characters past the first
     * ten, capped at MAX_DURATION_MS. For example, 25 characters give ceil(1.5) = 2, so 9000 ms,
     * and 81 or more characters reach 15000. Null or empty text gets 7000.
     */
    public static int durationFor(String text) {
        int duration = 7000;
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            if (len > 10) {
                duration +=
                        Math.ceil((len - 10) / 10.0) * 1000;
            }

            if (duration > MAX_DURATION_MS) {
                duration = MAX_DURATION_MS;
            }
        }
        return duration;
    }
}
