// Stand-in for master.flame.danmaku.danmaku.parser.IDataSource (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.parser;

/** The raw danmaku data a loader read. */
public interface IDataSource<T> {
    T data();
}
