// Stand-in for master.flame.danmaku.danmaku.loader.IllegalDataException (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.loader;

/** The danmaku data could not be read. */
public class IllegalDataException extends Exception {
    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
