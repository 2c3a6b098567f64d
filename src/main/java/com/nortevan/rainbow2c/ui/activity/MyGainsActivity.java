/*
 * Shows the user's earnings totals and handles withdrawal requests. init loads the profit record
 * through AccountApi, caches the three amounts and displays them. It runs again on onRestart and
 * after a successful withdrawal, so the balance that Commit checks reflects the last load. Commit
 * checks the typed amount against that cached balance, converts it to yuan less a 10% fee, asks
 * for confirmation in a MaterialDialog, and submits the request only once the user confirms.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserGains;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

public class MyGainsActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static void start(){
        AppUtils.startActivity(MyGainsActivity.class);
    }

    /**
     * Set in init and used by Commit's confirm callback, so init must have run before a withdrawal
     * is confirmed.
     */
    private AccountApi accountApi;

    /**
     * Cached from the last getMyProfit response. caihongbi is the balance Commit checks against
     * and stays 0 until the first response arrives, so any positive amount is refused before then.
     */
    private float allreward;
    private float allincome;
    private float caihongbi;

    @BindView(R.id.gains_num_ed)
    TextView gainsNumEd; //收益
    @BindView(R.id.gains_yuee_ed)
    TextView gainsYueeEd; //余额
    @BindView(R.id.gains_play_ed)
    TextView gainsPlayEd;

    @BindView(R.id.gains_out_num_ed)
    EditText gainsOutNumEd; //提现金额输入框

    @OnClick(R.id.my_gains_back)
    void close(){
        finish();
    }

    /**
     * Kept as a field because the dialog callback reads it after Commit has returned; it is in the
     * same unit as caihongbi, which it is compared against.
     */
    private float outMoney;
    @OnClick(R.id.gains_commit)
    public void Commit(){
        if(gainsOutNumEd.getText().toString() == null
                || "".equals(gainsOutNumEd.getText().toString())){
            ToastUtils.showSafeToast("请输入提现金额");
        }else {
            try {
                // Non-numeric input such as "abc" throws here and gets the same prompt as empty
                // input.
                outMoney = Float.parseFloat(gainsOutNumEd.getText().toString().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showSafeToast("请输入提现金额");
                return;
            }
            float bf;
            float bf1;
            //提现金额（元）
            bf=outMoney/10;
            //管理费，为提现金额的10%
            bf1=bf/10;
            // The check uses the raw entered amount, not bf. For example, entering 500 with a
            // balance of 600 passes; bf is 50 yuan, the fee bf1 is 5, and the dialog states 45.0元
            // as the amount received.
            if(outMoney > caihongbi){
                ToastUtils.showSafeToast("对不起，您的余额不足");
            }else {
                String content = "您申请提现的" +
                        "金额为" + bf + "元！" + "\n" +
                        "扣除管理费" +bf1+"元，"+
                        "实际获得金额";
                String Allmoney=(bf-bf1)+"元";
                content = content + Allmoney;
                SpannableStringBuilder style=new SpannableStringBuilder(content);
                // The span runs from content.length() - Allmoney.length() to the end, so only the
                // trailing received amount shows in red.
                style.setSpan(new ForegroundColorSpan(Color.RED),content.length()-Allmoney.length(),content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content(style)
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The amount is sent as (int) outMoney, which drops any fraction,
                                // so 500.7 is sent as 500 while the dialog showed figures from the
                                // unrounded value.
                                accountApi.setCashout((int) outMoney).compose(new CommonTransformer<Boolean>()).subscribe(new CommonSubscriber<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        // On a false result nothing is shown and the input keeps
                                        // its text; on true the field is cleared and init reloads
                                        // the amounts.
                                        if(data){
                                            ToastUtils.showSafeToast("提现申请已提交");
                                            gainsOutNumEd.setText(""); //清空内容输入框
                                            init();
                                        }
                                    }
                                });
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }

    }

    @OnClick(R.id.tv_recharge_onclik)
    void toTradingRecord(){
        TradingRecordActivity.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_gains_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated binder, so the @BindView fields remain null until this call.
        ButterKnife.bind(this);

    }

    @Override
    protected void init() {
        mTvTitle.setText(getString(R.string.my_gains));
        accountApi = ApiFactory.getAccountService();
        accountApi.getMyProfit().compose(new CommonTransformer<UserGains>()).subscribe(new CommonSubscriber<UserGains>() {
            @Override
            public void onSuccess(UserGains data) {
                allreward = data.allreward;
                allincome = data.allincome;
                caihongbi = data.caihongbi;

                gainsPlayEd.setText(allreward+"");
                gainsNumEd.setText(allincome+"");
                gainsYueeEd.setText(caihongbi+"");
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the totals whenever the activity comes back from being stopped, for example
        // after returning from the trading record screen.
        init();
    }
}
