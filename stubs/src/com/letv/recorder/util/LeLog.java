// Stand-in for the LeTV recorder SDK (com.letv.recorder): its logger.
package com.letv.recorder.util;

import android.util.Log;

public class LeLog {
    public static void w(String msg) {
        Log.w("LeLog", msg);
    }
}
