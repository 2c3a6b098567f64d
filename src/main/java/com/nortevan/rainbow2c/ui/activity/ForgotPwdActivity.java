/*
 * Lets a user reset a forgotten password by phone. getCodes checks the phone number, requests a
 * verification code from the account API and, on success, starts a 60-second countdown on the
 * codes view. submit checks the phone, code, password length (6 to 16) and confirmation in that
 * order, stopping at the first failure, then calls resetPassword and closes the screen when the
 * result is true. password() repeats only the length checks when the confirmation field is tapped.
 * Views are bound in onCreate, and accountApi comes from init.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.TimeCountUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import timber.log.Timber;

public class ForgotPwdActivity extends BaseActivity {
    @BindView(R.id.forgot_pwd_name_ed)//手机号
    EditText mEtPhoneNum;
    @BindView(R.id.forgot_pwd_yanzheng_ed)//验证码
    EditText mEtCodes;
    @BindView(R.id.forgot_pwd_pwd_ed)//密码
    EditText mEtPassword;
    @BindView(R.id.forgot_pwd_querenpwd_ed)//确认密码
    EditText mEtConfirmPassword;
    @BindView(R.id.codes)//获取验证码
    TextView codes;
    @BindView(R.id.forgot_pwd_submit)//提交
    TextView mPwdSubmit;

    /**
     * Obtained from ApiFactory in init; both network calls go through it.
     */
    private AccountApi accountApi;
    /**
     * Assigned the response string in getCodes, then overwritten with AccountManager's access
     * token in submit.
     */
    private String mToken;

    @OnClick(R.id.forgot_pwd_back)
    void back() {
        // Only closes this screen, returning to whatever activity lies beneath it.
        finish();
    }
    @OnClick(R.id.forgot_pwd_back_tv)
    void backToLogin() {
        // Opens the login screen explicitly before closing, so login is shown even if it is not
        // underneath.
        AppUtils.startActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void init() {
        // getCodes and submit both call accountApi, so they depend on this having run first.
        accountApi = ApiFactory.getAccountService();
    }

    /**
     * Launches the screen through AppUtils with no extras.
     */
    public static void start() {
        AppUtils.startActivity(ForgotPwdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding runs after super.onCreate; every id here is required, so the content view must
        // already contain them all.
        ButterKnife.bind(this);
    }

    /**
     * @return void
     * @desc 获取验证码
     */
    @OnClick(R.id.codes)
    void getCodes() {
        // Trimmed, so a number padded with spaces still passes, and a field of only spaces counts
        // as empty.
        String phone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEtPhoneNum.setError("手机号码不能为空");
            mEtPhoneNum.requestFocus();
            ToastUtils.showToast("请输入手机号码");
        } else {
            // String.matches needs the whole string to match, so input must be exactly 11 digits
            // starting with 1: "13812345678" passes, "16012345678" fails on its second digit, and
            // "1381234567" fails at 10 digits.
            String telRegex = "[1][34578]\\d{9}";// “[]”代表里面的”34578“数字选择其一，
            if (!phone.matches(telRegex)) {
                mEtPhoneNum.setError("手机号码不规范");
                mEtPhoneNum.requestFocus();
                ToastUtils.showToast("您输入的手机号码不规范");
            } else {
                // Only onSuccess is overridden here; anything other than success is left to
                // CommonSubscriber.
                accountApi.getValidCode(phone, "2")
                        .compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Timber.e("request success");
                        ToastUtils.showSafeToast("验证码已发送至您的手机");
                        // 1000 * 60 = 60000 ms in all, ticking every 1000 ms, which gives 60 ticks
                        // on the codes view.
                        new TimeCountUtils(1000 * 60, 1000, codes).start();// 倒计时
                        mToken = data;
                        // When AppUtils.isDebug() is true, the response string is put straight
                        // into the code field.
                        if (AppUtils.isDebug()) {
                            mEtCodes.setText(data);
                        }
                    }
                });
            }
        }
    }

    /**
     * @return void
     * @desc 校验密码
     */
    @OnClick(R.id.forgot_pwd_querenpwd_ed)
    public void password() {
        // Only reports problems, and stops at the first one; it returns nothing and changes no
        // state. Lengths 6 and 16 pass; 5 and 17 fail.
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mEtPassword.setError("密码不能为空");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("请输入密码");
        } else if (password.length() < 6) {
            mEtPassword.setError("长度不能少于6位");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("密码长度不能少于6位");
        } else if (password.length() > 16) {
            mEtPassword.setError("长度不能超过16位");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("密码长度不超过16位");
        }

    }

    /**
     * @return void
     * @desc 提交
     */
    @OnClick(R.id.forgot_pwd_submit)
    void submit() {
        // The phone here is only checked for being empty, not against the pattern used in
        // getCodes.
        String phone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEtPhoneNum.setError("号码不能为空");
            mEtPhoneNum.requestFocus();
            ToastUtils.showToast("请输入手机号码");
        } else {
            // This local codes shadows the codes TextView field for the rest of the method.
            String codes = mEtCodes.getText().toString().trim();
            if (TextUtils.isEmpty(codes)) {
                mEtCodes.setError("验证码不能为空");
                mEtCodes.requestFocus();
                ToastUtils.showToast("请输入验证码");
            } else {
                String password = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    mEtPassword.setError("密码不能为空");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("请输入密码");
                } else if (password.length() < 6) {
                    mEtPassword.setError("长度不能少于6位");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("密码长度不能少于6位");
                    // On a length failure, unlike in password(), the typed text also turns red.
                    mEtPassword.setTextColor(Color.RED);
                } else if (password.length() > 16) {
                    mEtPassword.setError("长度不能超过16位");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("密码长度不超过16位");
                    mEtPassword.setTextColor(Color.RED);
                } else {
                    String confirmPwd = mEtConfirmPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPwd)) {
                        mEtConfirmPassword.setError("密码不能为空");
                        mEtConfirmPassword.requestFocus();
                        ToastUtils.showToast("请确认输入密码");
                    } else if (!TextUtils.equals(password, confirmPwd)) {
                        mEtConfirmPassword.setError("两次密码不一致");
                        mEtConfirmPassword.requestFocus();
                        ToastUtils.showToast("两次输入的密码不一致, 请重新输入");
                        mEtPassword.setText("");
                        mEtPassword.requestFocus();
                        mEtConfirmPassword.setText("");
                    } else {
                        // Replaces any response string stored by getCodes; resetPassword below
                        // takes no token.
                        mToken = AccountManager.getInstance().getAccessToken();
                        // The arguments go in this order: new password, phone, verification code.
                        accountApi.resetPassword(password, phone, codes).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                Timber.e("request success" + data);
                                // Only a true result shows the toast and closes the screen; false
                                // leaves the form as it is.
                                if (data) {
                                    ToastUtils.showSafeToast("操作成功");
                                    finish();
                                }
                            }
                        });

                    }
                }
            }
        }
    }


}
