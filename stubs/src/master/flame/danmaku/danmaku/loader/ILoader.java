// Stand-in for master.flame.danmaku.danmaku.loader.ILoader (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

/** Reads raw danmaku data into a data source for a parser. */
public interface ILoader {
    void load(InputStream stream) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
