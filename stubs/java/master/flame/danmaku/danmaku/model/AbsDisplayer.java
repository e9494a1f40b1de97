/*
 * Stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), which no registry here
 * serves: only the members the app calls, enough for its danmaku code to run. Nothing is drawn.
 */
package master.flame.danmaku.danmaku.model;

/**
 * The drawing surface's size and the alpha (0-255) every danmaku is drawn with.
 */
public class AbsDisplayer implements IDisplayer {
    private int width;
    private int height;
    private int transparency = 255;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setTransparency(int newTransparency) {
        transparency = newTransparency;
    }

    public int getTransparency() {
        return transparency;
    }
}
