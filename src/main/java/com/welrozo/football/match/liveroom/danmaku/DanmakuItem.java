/*
 * Abstract danmaku message that holds text, sender, colors, text size and line count, while
 * subclasses supply the type code and duration. Height is a per-line unit times lineCount, and
 * each unit is recorded in DanmakuConfig.cache under its text size. setAlphaLevel must run before
 * getBorderColor and getOpacity reflect a chosen transparency level.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.graphics.Color;

import com.welrozo.football.match.liveroom.danmaku2.DanmakuConfig;

public abstract class DanmakuItem {

    public boolean locked = false, sticky = false;
    public long time;
    public String text, sender;
    public int textSize = 30, borderColor = Color.WHITE, lineCount;
    public boolean bold = false;
    public int textColor = Color.BLACK;

    /**
     * A lineCount of zero yields a height of zero.
     */
    public final int measureHeight(float ratio, float minSize) {
        return measureUnit(ratio, minSize) * lineCount;
    }

    //测绘
    public final int measureUnit(float ratio, float minSize) {
        int v;
        Integer value = DanmakuConfig.cache.get((long) textSize);

        // The unit is ratio*minSize*(textSize+2), truncated, so ratio 1.5, minSize 10 and textSize
        // 30 give 480.
        v = (int) (ratio * minSize * (textSize + 2));
        if (value == null || value != v) {
            DanmakuConfig.cache.put(textSize, v);
        }

        return v;
    }

    private static final String TAG = "ChatMessageItem";

    public abstract int getType();

    public abstract long getDuration();

    /**
     * Returns true for every item whatever the sticky field holds, and StaticDanmaku overrides it
     * to false.
     */
    public boolean isSticky() {
        return true;
    }

    public int getLineCount() {
        return lineCount;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Forces the alpha byte to 0xFF, so any alpha stored in textColor is ignored.
     */
    public int getTextColor() {
        return ((0xFF << 24) | textColor);
    }

    private int opacity = 50;

    public int getOpacity() {
        return opacity;
    }

    /**
     * OR-ing in full alpha before masking makes each call replace the alpha rather than compound
     * it. Levels 70, 50 and 30 set alpha bytes 0x55, 0x7D and 0xB2, and any other level restores
     * full alpha with opacity 255.
     */
    public void setAlphaLevel(int level) {
        if (level == 70) {
            borderColor = ((0xFF << 24) | borderColor) & 0x55FFFFFF;
            opacity = 85;
        } else if (level == 50) {
            opacity = 125;
            borderColor = ((0xFF << 24) | borderColor) & 0x7DFFFFFF;
        } else if (level == 30) {
            borderColor = ((0xFF << 24) | borderColor) & 0xB2FFFFFF;
            opacity = 170;
        } else {
            borderColor = ((0xFF << 24) | borderColor) & 0xFFFFFFFF;
            opacity = 255;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getText() {
        return text;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
