// Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuContext (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;

/** The display settings of a danmaku view, and the factory of its danmaku. Settings are only kept. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private int mDanmakuStyle;
    private float[] mStyleValues;
    private boolean mDuplicateMergingEnabled;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private HashMap<Integer, Integer> mMaximumLines;
    private HashMap<Integer, Boolean> mPreventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDanmakuStyle = style;
        mStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    /** Type (BaseDanmaku.TYPE_*) to the most lines it may take. */
    public DanmakuContext setMaximumLines(HashMap<Integer, Integer> maxLinesPair) {
        mMaximumLines = maxLinesPair;
        return this;
    }

    /** Type (BaseDanmaku.TYPE_*) to whether its danmaku may not overlap. */
    public DanmakuContext preventOverlapping(HashMap<Integer, Boolean> preventPair) {
        mPreventOverlapping = preventPair;
        return this;
    }
}
