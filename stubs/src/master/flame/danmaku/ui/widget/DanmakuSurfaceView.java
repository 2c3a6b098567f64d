// Stand-in for master.flame.danmaku.ui.widget.DanmakuSurfaceView (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A SurfaceView that draws nothing but keeps a danmaku view's state.
 *
 * - prepare(parser, context): on the next turn of the main looper the parser's danmaku are taken
 *   into the list, the view is prepared and Callback.prepared() is called.
 * - start() starts the clock at 0; pause()/resume() stop and restart it; getCurrentTime() is the
 *   running time in ms (SystemClock.uptimeMillis) since start, not counting pauses.
 * - addDanmaku keeps each danmaku, in order, in the list getDanmakus() returns (a copy). It may be
 *   called from any thread. Nothing is kept after release().
 * - hide()/show() set the visibility (INVISIBLE/VISIBLE), which isShown() reads.
 * - release() ends it: not prepared, not started, the list emptied.
 */
public class DanmakuSurfaceView extends SurfaceView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> mDanmakus = new ArrayList<>();
    private DrawHandler.Callback mCallback;
    private BaseDanmakuParser mParser;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mReleased;
    /** Clock time gathered up to the last pause (or start). */
    private long mTimeBeforeRun;
    private long mRunStartedAt;

    private final Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (DanmakuSurfaceView.this) {
                if (mReleased) {
                    return;
                }
                if (mParser != null) {
                    mDanmakus.addAll(mParser.getDanmakus().getItems());
                }
                mPrepared = true;
            }
            if (mCallback != null) {
                mCallback.prepared();
            }
        }
    };

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public synchronized void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mParser = parser;
        mReleased = false;
        mHandler.post(mPrepareRunnable);
    }

    /** Not drawn here: kept for the caller only. */
    public void showFPS(boolean show) {
    }

    /** Not drawn here: kept for the caller only. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public synchronized void start() {
        if (mReleased) {
            return;
        }
        mStarted = true;
        mPaused = false;
        mTimeBeforeRun = 0;
        mRunStartedAt = SystemClock.uptimeMillis();
    }

    public synchronized void pause() {
        if (mStarted && !mPaused) {
            mTimeBeforeRun = getCurrentTime();
            mPaused = true;
        }
    }

    public synchronized void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            mRunStartedAt = SystemClock.uptimeMillis();
        }
    }

    public synchronized void release() {
        mHandler.removeCallbacks(mPrepareRunnable);
        mReleased = true;
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        mDanmakus.clear();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public synchronized boolean isPrepared() {
        return mPrepared;
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    /** Running time of the clock in ms (0 before start). */
    public synchronized long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        if (mPaused) {
            return mTimeBeforeRun;
        }
        return mTimeBeforeRun + SystemClock.uptimeMillis() - mRunStartedAt;
    }

    public synchronized void addDanmaku(BaseDanmaku danmaku) {
        if (!mReleased && danmaku != null) {
            mDanmakus.add(danmaku);
        }
    }

    /** The danmaku added so far (and any the parser gave), oldest first. */
    public synchronized List<BaseDanmaku> getDanmakus() {
        return new ArrayList<>(mDanmakus);
    }
}
