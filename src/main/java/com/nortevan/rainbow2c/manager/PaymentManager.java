package com.nortevan.rainbow2c.manager;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.nortevan.rainbow2c.bean.WXPayInfo;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付宝、微信支付
 */
public class PaymentManager {
    /**
     * 支付宝resultStatus：9000成功，8000处理中，其余为未完成
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_PROCESSING = "8000";

    private final Activity mActivity;

    public PaymentManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * 在子线程调起支付宝，结果回到主线程
     */
    public void payWithAlipay(final String orderInfo, final OnPayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                final String resultStatus = result == null ? null : result.get("resultStatus");
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ALIPAY_SUCCESS.equals(resultStatus)) {
                            listener.onSuccess();
                        } else if (ALIPAY_PROCESSING.equals(resultStatus)) {
                            listener.onProcess();
                        } else {
                            listener.onFailure("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 调起微信支付；结果由微信回调给应用
     */
    public void payWithWeiXin(WXPayInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, info.appid);
        api.registerApp(info.appid);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showSafeToast("未安装微信，支付未完成");
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.appid;
        req.partnerId = info.partnerid;
        req.prepayId = info.prepayid;
        req.nonceStr = info.noncestr;
        req.timeStamp = info.timestamp;
        req.packageValue = info.Package;
        req.sign = info.sign;
        api.sendReq(req);
    }

    public interface OnPayResultListener {
        void onSuccess();

        void onFailure(String msg);

        void onProcess();
    }
}
