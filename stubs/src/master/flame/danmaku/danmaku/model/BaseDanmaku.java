// Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.model;

/** One danmaku: its type and the public fields the caller fills in. */
public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Scrolls from left to right. */
    public static final int TYPE_SCROLL_LR = 2;
    /** Fixed at the bottom. */
    public static final int TYPE_FIX_BOTTOM = 3;

    private final int mType;
    /** Time in ms on the view's clock at which it shows. */
    public long time;
    public CharSequence text;
    public int textColor;
    public float textSize;
    public int padding;
    public int priority;
    public boolean isLive;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
