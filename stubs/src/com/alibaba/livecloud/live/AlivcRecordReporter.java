// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): the recorder's reporter (only held by
// the app).
package com.alibaba.livecloud.live;

public class AlivcRecordReporter {
}
