// Stand-in for master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** Parser for Bilibili XML danmaku. Here it makes no danmaku from its source: parse() is empty. */
public class BiliDanmukuParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() {
        return new Danmakus();
    }
}
