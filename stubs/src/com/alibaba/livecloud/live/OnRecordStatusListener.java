// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): recorder device/session events.
package com.alibaba.livecloud.live;

public interface OnRecordStatusListener {
    void onDeviceAttach();

    void onDeviceAttachFailed(int facing);

    void onSessionAttach();

    void onSessionDetach();

    void onDeviceDetach();

    void onIllegalOutputResolution();
}
