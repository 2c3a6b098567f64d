// Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.model;

/** A danmaku clock reading, in ms (only a parameter type of DrawHandler.Callback here). */
public class DanmakuTimer {
    public long currMillisecond;
}
