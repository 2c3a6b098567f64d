// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): makes recorders.
package com.alibaba.livecloud.live;

public class AlivcMediaRecorderFactory {
    public static AlivcMediaRecorder createMediaRecorder() {
        return new AlivcMediaRecorder();
    }
}
