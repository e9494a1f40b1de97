/*
 * Stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), which no registry here
 * serves: only the members the app calls, enough for its danmaku code to run. Nothing is drawn.
 */
package master.flame.danmaku.danmaku.model;

/**
 * One bullet comment: its text, look, start time and how long it stays.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public Duration duration;
    public boolean isGuest;
    public byte priority;
    public boolean isLive;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
