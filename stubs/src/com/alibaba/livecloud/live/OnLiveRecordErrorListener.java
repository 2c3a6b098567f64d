// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): recorder errors.
package com.alibaba.livecloud.live;

public interface OnLiveRecordErrorListener {
    void onError(int code);
}
