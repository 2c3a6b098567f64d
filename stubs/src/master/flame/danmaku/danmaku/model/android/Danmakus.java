// Stand-in for master.flame.danmaku.danmaku.model.android.Danmakus (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

/** A set of danmaku made by a parser. */
public class Danmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public void addItem(BaseDanmaku item) {
        mItems.add(item);
    }

    public List<BaseDanmaku> getItems() {
        return mItems;
    }
}
