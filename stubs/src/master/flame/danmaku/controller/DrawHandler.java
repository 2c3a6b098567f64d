// Stand-in for master.flame.danmaku.controller.DrawHandler (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the Callback type that DanmakuSurfaceView reports to. */
public class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        /** Called once the view is prepared (on the main looper). */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();
    }
}
