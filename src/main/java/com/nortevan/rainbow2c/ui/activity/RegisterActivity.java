/*
 * Registration screen: the user asks for a verification code for a phone number, then submits
 * phone, code and password to create an account. getCodes checks the number, calls getValidCode,
 * and on success starts a 60-second countdown on the code button and keeps the returned string in
 * mToken. register checks every field in a fixed order and stops at the first failure with an
 * inline error, focus and a toast. Once every check passes, it calls signUp; on success it gives
 * the returned account to AccountManager and closes the screen. checkPassword applies the same
 * password length rules when the confirm field is tapped. All view fields are filled by the
 * ButterKnife binding in onCreate.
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

import cn.finalteam.toolsfinal.StringUtils;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.TimeCountUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import timber.log.Timber;

public class RegisterActivity extends BaseActivity {

    /**
     * Takes no Context; the launch goes through AppUtils.
     */
    public static void start() {
        AppUtils.startActivity(RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {

    }

    @BindView(R.id.register_name_ed)
    EditText mEtPhoneNum;
    @BindView(R.id.register_yanzheng_ed)
    EditText mEtCodes;
    @BindView(R.id.register_pwd_ed)
    EditText mEtPassword;
    @BindView(R.id.register_querenpwd_ed)
    EditText mEtConfirmPassword;
    @BindView(R.id.register_btn)
    TextView mTvGetCode;

    /**
     * Set from getCodes' response, then replaced by the stored access token just before signUp.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick methods; until this runs the fields
        // are null and every handler below would fail.
        ButterKnife.bind(this);

    }

    //发送验证码
    @OnClick(R.id.register_btn)
    void getCodes() {
        // Trimmed, so a number typed with surrounding spaces still passes the checks below.
        String phone = mEtPhoneNum.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            mEtPhoneNum.setError("手机号码不能为空");
            mEtPhoneNum.requestFocus();
            ToastUtils.showToast("请输入手机号码");
        } else {
            // matches needs the whole string to fit, so exactly 11 digits: "13812345678" passes,
            // while "12345678901" fails on its second digit and "1381234567" fails on its length.
            String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1 :[34578]内可以设置联通、移动、电信的号段
            if (!phone.matches(telRegex)) {
                mEtPhoneNum.setError("手机号码不规范");
                mEtPhoneNum.requestFocus();
                ToastUtils.showToast("您输入的手机号码不规范");
            } else {
                ApiFactory.getAccountService()
                        .getValidCode(phone, "1")
                        .compose(new CommonTransformer<>())
                        .subscribe(new CommonSubscriber<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Timber.e("request success");
                                ToastUtils.showSafeToast("验证码已发送至您的手机");
                                //执行60秒倒计时
                                new TimeCountUtils(60000, 1000, mTvGetCode).start();
                                mToken = data;
                                // In debug builds the returned string is typed into the code
                                // field.
                                if (AppUtils.isDebug()) {
                                    mEtCodes.setText(data);
                                }
                            }
                        });
            }
        }
    }

    //注册
    @OnClick(R.id.register_submit)
    void register() {
        // Checks run phone, code, password, then confirmation, and only the first failing one is
        // reported.
        String phone = mEtPhoneNum.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            mEtPhoneNum.setError("号码不能为空");
            mEtPhoneNum.requestFocus();
            ToastUtils.showToast("请输入手机号码");
        } else {
            //验证码中去空格
            String codes = mEtCodes.getText().toString().trim();
            if (StringUtils.isEmpty(codes)) {
                mEtCodes.setError("验证码不能为空");
                mEtCodes.requestFocus();
                ToastUtils.showToast("请输入验证码");
            } else {
                String password = mEtPassword.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    mEtPassword.setError("密码不能为空");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("请输入密码");
                } else if (password.length() < 6) {
                    mEtPassword.setError("长度不能少于6位");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("密码长度不能少于6位");
                    mEtPassword.setTextColor(Color.RED);
                } else if (password.length() > 16) {
                    mEtPassword.setError("长度不能超过16位");
                    mEtPassword.requestFocus();
                    ToastUtils.showToast("密码长度不超过16位");
                    mEtPassword.setTextColor(Color.RED);
                } else {
                    String confirmPwd = mEtConfirmPassword.getText().toString().trim();
                    if (StringUtils.isEmpty(confirmPwd)) {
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
                        // signUp receives the account manager's access token, so the value
                        // getCodes kept in mToken is replaced here.
                        mToken = AccountManager.getInstance().getAccessToken();
                        AccountApi account = ApiFactory.getAccountService();
                        // Arguments go in the order password, phone, code, token.
                        account.signUp(password, phone, codes, mToken)
                                .compose(new CommonTransformer<>())
                                .subscribe(new CommonSubscriber<UserAccount>() {
                                    @Override
                                    public void onSuccess(UserAccount userAccount) {
                                        Timber.e("request success");
                                        ToastUtils.showSafeToast("注册成功");
                                        AccountManager.getInstance()
                                                .updateAccount(userAccount);
                                        // The screen closes only on success; on failure it stays
                                        // open with the entered values kept.
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // super runs first so the base subscriber's failure
                                        // handling still happens before the log and toast.
                                        super.onFailure(e);
                                        Timber.e(e.toString());
                                        ToastUtils.showSafeToast("注册失败");
                                    }
                                });
                    }
                }
            }
        }
    }

    @OnClick(R.id.register_back)
    void back() {
        finish();
    }

    @OnClick(R.id.register_back_tv)
    void backText() {
        finish();
    }

    @OnClick(R.id.register_querenpwd_ed)
    void checkPassword() {
        // Runs when the confirm field is tapped and only reports on the password field; a valid
        // password gives no feedback and nothing is sent.
        String password = mEtPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            mEtPassword.setError("密码不能为空");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("请输入密码");

        }
        //验证密码规范
        else if (password.length() < 6) {
            mEtPassword.setError("长度不能少于6位");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("密码长度不能少于6位");
        } else if (password.length() > 16) {
            mEtPassword.setError("长度不能超过16位");
            mEtPassword.requestFocus();
            ToastUtils.showSafeToast("密码长度不超过16位");
        }
    }

}
