// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): push connection events.
package com.alibaba.livecloud.live;

public interface OnNetworkStatusListener {
    void onNetworkBusy();

    void onNetworkFree();

    boolean onNetworkReconnect();

    void onConnectionStatusChange(int status);
}
