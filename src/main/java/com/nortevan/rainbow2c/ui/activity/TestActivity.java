/*
 * Screen that, as soon as init runs, signs in through the account service with a fixed phone
 * number and password and only logs the outcome; nothing from the response is stored or shown.
 */
package com.nortevan.rainbow2c.ui.activity;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;

import timber.log.Timber;

public class TestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
        // Runs on every init, so each time the screen opens it sends a new sign-in request.
        ApiFactory.getAccountService()
                .signIn("13000000000", "PASSWORD_PLACEHOLDER")
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        Timber.e("request success");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // super runs before the log so the base subscriber's failure handling
                        // still happens.
                        super.onFailure(e);
                        Timber.e(e.toString());
                    }
                });
    }

    /**
     * Launches this screen through AppUtils with no Context argument.
     */
    public static void start() {
        AppUtils.startActivity(TestActivity.class);
    }
}
