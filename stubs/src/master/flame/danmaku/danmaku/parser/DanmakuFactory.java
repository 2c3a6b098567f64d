// Stand-in for the danmaku factory of DanmakuFlameMaster (DanmakuContext.mDanmakuFactory) (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes empty danmaku of a type, for the caller to fill in. */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
