/*
 * Entry points for purchases: both methods send a logged-out user to login. Otherwise freePay
 * records a purchase through the account service and showPay opens the payment dialog. The
 * PurchaseType constants restrict which ints callers pass.
 */
package com.nortevan.rainbow2c.utils;

import android.app.FragmentManager;
import android.support.annotation.IntDef;

import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.fragment.dialog.PayDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    public static void freePay(int sourceId, @PurchaseType int purchaseTypes) {
        if (!AppUtils.isLogin()) {
            LoginActivity.start();
        } else {
            // On success the user sees a toast and a PayEvent is posted to the default EventBus
            // for registered subscribers; any other outcome is left to CommonSubscriber.
            ApiFactory.getAccountService().setChPay(PURCHASE_TYPE_COURSE, sourceId)
                    .compose(new CommonTransformer<>())
                    .subscribe(new CommonSubscriber<Object>() {

                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.showSafeToast("购买成功");
                            EventBus.getDefault().post(new PayEvent());
                        }
                    });
        }

    }

    public static void showPay(long id, @PurchaseType int purchaseTypes, FragmentManager manager) {
        if (!AppUtils.isLogin()) {
            LoginActivity.start();
        } else {
            PayDialogFragment payDialogFragment = new PayDialogFragment();
            // The dialog receives the id and purchase type before it is shown under the tag Pay.
            payDialogFragment.setParameters(id,purchaseTypes);
            payDialogFragment.show(manager, "Pay");
        }
    }

    /**
     * With source retention, lint checks that arguments are one of these constants, but nothing of
     * the annotation remains at runtime.
     */
    @IntDef({PURCHASE_RECHARGE, PURCHASE_TYPE_COURSE, PURCHASE_TYPE_LIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseType {
    }

    public static final int PURCHASE_RECHARGE = 1;
    public static final int PURCHASE_TYPE_COURSE = 2;
    public static final int PURCHASE_TYPE_LIVE = 5;

}
