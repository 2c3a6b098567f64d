/*
 * Shows a three-row payment chooser for one item, and each row starts a payment for it by Alipay,
 * WeChat Pay or rainbow coins. The item id and purchase type in mId1 and mPurchaseType are shared
 * by every request. They are set through setParameters before the dialog is shown, saved in
 * onSaveInstanceState and read back in onCreateDialog. Each row dismisses the dialog right after
 * its request is sent, so results come back later through the subscriber callbacks. For Alipay and
 * WeChat the server returns payment data that is passed to PaymentManager. For rainbow coins the
 * server completes the purchase itself, and success posts a PayEvent.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.WXPayInfo;
import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.manager.PaymentManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.DialogUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付Dialog
 * 支付方式包括：支付宝支付、微信支付、彩虹支付
 */
public class PayDialogFragment extends DialogFragment  {
    private Handler mHandler = new Handler();
    private AlertDialog.Builder builder;
    long mId1,mId2;
    /**
     * Read by all three request methods; only the values 1 and 2 lead to Alipay or WeChat
     * requests.
     */
    int mPurchaseType;

    /**
     * @param purchaseType 商品类型
     * @param id1 商品id
     */
    public void setParameters(long id1,int purchaseType) {
        this.mId1=id1;
        this.mPurchaseType=purchaseType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putLong("id1", mId1);
        outState.putInt("purchaseType", mPurchaseType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the system rebuilds gets its parameters back from the saved state.
        if (savedInstanceState != null) {
            mId1 = savedInstanceState.getLong("id1");
            mPurchaseType = savedInstanceState.getInt("purchaseType");
        }
        builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null);
        // By their listeners, item1 starts Alipay, item2 WeChat Pay and item3 the rainbow-coin
        // payment.
        LinearLayout item1 = (LinearLayout) view.findViewById(R.id.item1);
        LinearLayout item2 = (LinearLayout) view.findViewById(R.id.item2);
        LinearLayout item3 = (LinearLayout) view.findViewById(R.id.item3);
        builder.setView(view);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so dismissing straight away does not cancel it;
                // its callback runs after the dialog is gone.
                aliPayRequest();
                PayDialogFragment.this.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message="去微信支付";
                DialogUtils.showDialog(getActivity(),message);
                weixinPayRequest();
                DialogUtils.dismissDialog();
                PayDialogFragment.this.dismiss();
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message="彩虹币支付";
                DialogUtils.showDialog(getActivity(),message);
                caihongRequest();
                DialogUtils.dismissDialog();
                PayDialogFragment.this.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 支付宝
     */
    private void aliPayRequest() {
        // Type 2 sends the id in the third argument and type 1 in the second, with 0L in the other
        // slot. For example, setParameters(42, 1) sends setAliPay(1, 42, 0). Any other type sends
        // nothing.
        if (mPurchaseType == 2) {
            ApiFactory.getAccountService().setAliPay(mPurchaseType, 0L, mId1)
                    .compose(new CommonTransformer<>())
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The dialog has already been dismissed when the response arrives, so
                            // the activity for the payment comes from MyActivityManager rather
                            // than from this fragment.
                            aliPay(MyActivityManager.INSTANCE.getCurrentActivity(), s);
                        }
                    });
        } else if (mPurchaseType == 1) {
            ApiFactory.getAccountService().setAliPay(mPurchaseType, mId1, 0L)
                    .compose(new CommonTransformer<>())
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            aliPay(MyActivityManager.INSTANCE.getCurrentActivity(), s);
                        }
                    });
        }
    }

    /**
     * 微信支付
     */
    private void weixinPayRequest() {
        // Same type-to-argument mapping as aliPayRequest, but the response is parsed as WXPayInfo.
        if (mPurchaseType == 2) {
            ApiFactory.getAccountService().setWxPay(mPurchaseType, 0L, mId1)
                    .compose(new CommonTransformer<>())
                    .subscribe(new CommonSubscriber<WXPayInfo>() {
                        @Override
                        public void onSuccess(WXPayInfo s) {
                            weixinPay(MyActivityManager.INSTANCE.getCurrentActivity(), s);
                        }
                    });
        } else if (mPurchaseType == 1) {
            ApiFactory.getAccountService().setWxPay(mPurchaseType, mId1, 0L)
                    .compose(new CommonTransformer<>())
                    .subscribe(new CommonSubscriber<WXPayInfo>() {
                        @Override
                        public void onSuccess(WXPayInfo s) {
                            weixinPay(MyActivityManager.INSTANCE.getCurrentActivity(), s);
                        }
                    });
        }
    }

    /**
     * 彩虹币支付
     */
    private void caihongRequest() {
        // Unlike the other two methods, this passes the type and id straight through with no
        // branching, so every purchase type sends a request.
        ApiFactory.getAccountService()
                .setChPay(mPurchaseType, mId1)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        ToastUtils.showSafeToast("购买成功");
                        // Success lets any EventBus subscriber react to the finished coin
                        // purchase; the Alipay and WeChat paths post no event here.
                        EventBus.getDefault().post(new PayEvent());
                    }
                });
    }

    /**
     * 支付宝支付
     */

    private void aliPay(Activity activity, String payInfo) {
        // onProcess does nothing; success and failure only show a toast.
        new PaymentManager(activity).payWithAlipay(payInfo, new PaymentManager.OnPayResultListener() {
            @Override
            public void onProcess() {

            }

            @Override
            public void onSuccess() {
                ToastUtils.showSafeToast("购买成功");
            }

            @Override
            public void onFailure(String resultStatus) {
                ToastUtils.showSafeToast("购买失败");
            }
        });
    }

    /**
     * 微信支付
     */
    private static void weixinPay(Activity activity, WXPayInfo wxPayInfo) {
        // Only hands the server's WeChat order data to PaymentManager; no result is reported back
        // to this class.
        new PaymentManager(activity).payWithWeiXin(wxPayInfo);
    }


    private void dismissAlertDialog() {
        AlertDialog alertDialog = builder.create();
        alertDialog.dismiss();
    }

}
