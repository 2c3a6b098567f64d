// Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Turns a data source into danmaku: subclasses implement parse(), run once by getDanmakus(). */
public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            Danmakus parsed = parse();
            mDanmakus = parsed != null ? parsed : new Danmakus();
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();
}
