// Stand-in for master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the loader for a data format. TAG_BILI (Bilibili XML) gives a loader that reads the whole
 * stream as UTF-8 text into a data source (the text is its data()); other tags give null.
 */
public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        return TAG_BILI.equalsIgnoreCase(tag) ? new TextLoader() : null;
    }

    private static class TextLoader implements ILoader {
        private IDataSource<String> mDataSource;

        @Override
        public void load(InputStream stream) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                final String text = out.toString("UTF-8");
                mDataSource = new IDataSource<String>() {
                    @Override
                    public String data() {
                        return text;
                    }
                };
            } catch (IOException e) {
                throw new IllegalDataException("cannot read danmaku data", e);
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return mDataSource;
        }
    }
}
