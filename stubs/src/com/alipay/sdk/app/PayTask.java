// Stand-in for the Alipay SDK's PayTask. It answers unpaid, always: payV2 returns resultStatus "6001"
// (cancelled by the user) and takes no money.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付已取消");
        result.put("result", "");
        return result;
    }
}
