/*
 * Shows the user's caihongbi balance and lets them pick an amount, then opens the payment dialog
 * with the PURCHASE_RECHARGE purpose. The amount comes from the tag of the checked radio button.
 * The balance is fetched in onResume rather than init, so it is re-read each time the screen
 * returns to the foreground, including after the payment flow.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserGains;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.PayUtils;

/**
 * 充值彩虹币：选金额（元，1元=10彩虹币），在支付框中选支付宝或微信（PayUtils.PURCHASE_RECHARGE）。
 * 回到本页时重新读余额。
 */
public class RechargeActivity extends BaseActivity {

    private TextView mBalance;
    private RadioGroup mAmounts;

    public static void start() {
        AppUtils.startActivity(RechargeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBalance = (TextView) findViewById(R.id.tv_recharge_balance);
        mAmounts = (RadioGroup) findViewById(R.id.rg_recharge_amount);
        // On tap, the checked button's tag string is parsed as the amount; for example, tag "30"
        // gives 30. A tag that is not a whole number throws NumberFormatException.
        findViewById(R.id.tv_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选按钮的tag为金额（元）
                int amount = Integer.parseInt((String) findViewById(mAmounts.getCheckedRadioButtonId()).getTag());
                PayUtils.showPay(amount, PayUtils.PURCHASE_RECHARGE, getFragmentManager());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users skip the request, so the balance text keeps its layout default.
        if (!AppUtils.isLogin()) {
            return;
        }
        addRequest(ApiFactory.getAccountService().getMyProfit()
                .compose(new CommonTransformer<UserGains>())
                .subscribe(new CommonSubscriber<UserGains>() {
                    @Override
                    public void onSuccess(UserGains data) {
                        mBalance.setText("彩虹币余额：" + data.caihongbi);
                    }
                }));
    }
}
