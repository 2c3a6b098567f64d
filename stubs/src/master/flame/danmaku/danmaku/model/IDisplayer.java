// Stand-in for master.flame.danmaku.danmaku.model.IDisplayer (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.model;

/** Text styles for DanmakuContext.setDanmakuStyle. */
public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
