/*
 * Shows the current account's profile fields and lets each one be edited in a dialog. The text
 * fields share showEdit, which takes a Saver lambda wrapping one AccountApi call. Gender uses a
 * pick list instead. Both paths end in save, which on a true result reruns loadProfile, so the
 * screen and AccountManager's cached account refresh together. The mobile number has its own
 * two-step flow in showMobile and is not filled by loadProfile.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import rx.Observable;

/**
 * 设置：昵称、性别、生日、邮箱、地址、手机号，各自保存后重新读取个人资料显示
 */
public class SettingActivity extends BaseActivity {
    /**
     * Index order matters. Position 0 maps to gender code 1 and position 1 to code 2, both when
     * saving (which + 1) and when displaying (gender - 1).
     */
    private static final String[] GENDERS = new String[]{"男", "女"};

    private TextView mTvNickname, mTvGender, mTvBirthdate, mTvEmail, mTvAddr, mTvMobile;
    private AccountApi mAccountApi;

    /**
     * Wraps one AccountApi setter so showEdit can stay generic. save treats a true result as
     * success and false as failure.
     */
    private interface Saver {
        Observable<Boolean> save(String value);
    }

    public static void start() {
        AppUtils.startActivity(SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        mAccountApi = ApiFactory.getAccountService();
        mTvNickname = (TextView) findViewById(R.id.tv_setting_nickname);
        mTvGender = (TextView) findViewById(R.id.tv_setting_gender);
        mTvBirthdate = (TextView) findViewById(R.id.tv_setting_birthdate);
        mTvEmail = (TextView) findViewById(R.id.tv_setting_email);
        mTvAddr = (TextView) findViewById(R.id.tv_setting_addr);
        mTvMobile = (TextView) findViewById(R.id.tv_setting_mobile);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.setting_nickname).setOnClickListener(v ->
                showEdit("昵称", mTvNickname, value -> mAccountApi.changeNickname(value)));
        findViewById(R.id.setting_birthdate).setOnClickListener(v ->
                showEdit("生日（如1990-01-01）", mTvBirthdate, value -> mAccountApi.setBirthdate(value)));
        findViewById(R.id.setting_email).setOnClickListener(v ->
                showEdit("邮箱", mTvEmail, value -> mAccountApi.setEmail(value)));
        findViewById(R.id.setting_addr).setOnClickListener(v ->
                showEdit("地址", mTvAddr, value -> mAccountApi.setAddr(value)));
        // Picking 女 (which = 1) sends "2". There is no confirm step, so the request starts as soon
        // as an item is tapped.
        findViewById(R.id.setting_gender).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("性别")
                .setItems(GENDERS, (dialog, which) -> save(mAccountApi.setGender(String.valueOf(which + 1))))
                .show());
        findViewById(R.id.setting_mobile).setOnClickListener(v -> showMobile());
        // Fills the fields once when the screen opens. The mobile field is left empty here and
        // only shows a number after a successful change in showMobile.
        loadProfile();
    }

    private void loadProfile() {
        addRequest(mAccountApi.getProfile()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount account) {
                        mTvNickname.setText(account.nickName);
                        // 1男 2女，其他为未设置
                        mTvGender.setText(account.gender == 1 || account.gender == 2 ? GENDERS[account.gender - 1] : "");
                        mTvBirthdate.setText(account.birthdate);
                        mTvEmail.setText(account.email);
                        mTvAddr.setText(account.addr);
                        // Keeps the cached account in step with what the screen shows, so every
                        // successful save refreshes it too.
                        AccountManager.getInstance().updateAccount(account);
                    }
                }));
    }

    private void showEdit(final String title, TextView current, final Saver saver) {
        View view = getLayoutInflater().inflate(R.layout.dialog_setting_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_setting_value);
        // Pre-fills the input with the value currently shown, so the user edits the existing text.
        editText.setText(current.getText());
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (dialog, which) -> {
                    String value = editText.getText().toString().trim();
                    // Blank or whitespace-only input is rejected here and never sent. The dialog
                    // still closes, because the positive button dismisses it.
                    if (value.isEmpty()) {
                        ToastUtils.showSafeToast("内容不能为空");
                    } else {
                        save(saver.save(value));
                    }
                })
                .show();
    }

    /**
     * Only onSuccess is overridden here. A true result shows a toast and reloads the whole
     * profile, while false only shows the failure toast.
     */
    private void save(Observable<Boolean> call) {
        addRequest(call.compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        if (ok) {
                            ToastUtils.showSafeToast("保存成功");
                            loadProfile();
                        } else {
                            ToastUtils.showSafeToast("保存失败");
                        }
                    }
                }));
    }

    /**
     * 先用原手机号和密码校验（checkMobile），再用新手机号和验证码修改（updateMobile）
     */
    private void showMobile() {
        View view = getLayoutInflater().inflate(R.layout.dialog_setting_mobile, null);
        final EditText oldMobile = (EditText) view.findViewById(R.id.et_setting_old_mobile);
        final EditText password = (EditText) view.findViewById(R.id.et_setting_password);
        final EditText newMobile = (EditText) view.findViewById(R.id.et_setting_new_mobile);
        final EditText code = (EditText) view.findViewById(R.id.et_setting_code);
        final TextView codeButton = (TextView) view.findViewById(R.id.btn_setting_code);
        // The code is requested for the number in the new-mobile field, not the old one, with type
        // "1". On success the button is handed to TimeCountUtils with 60000 and 1000.
        codeButton.setOnClickListener(v -> addRequest(mAccountApi
                .getValidCode(newMobile.getText().toString().trim(), "1")
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showSafeToast("验证码已发送至您的手机");
                        new TimeCountUtils(60000, 1000, codeButton).start();
                        // In debug builds the response string is written straight into the code
                        // field.
                        if (AppUtils.isDebug()) {
                            code.setText(data);
                        }
                    }
                })));
        new AlertDialog.Builder(this)
                .setTitle("修改手机号")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (DialogInterface dialog, int which) -> {
                    // The number is captured when Save is pressed, so the success handler shows
                    // exactly the number that was sent.
                    final String mobile = newMobile.getText().toString().trim();
                    // Order matters. updateMobile is only called after checkMobile emits true. A
                    // false result becomes an error carrying the message, so no update request is
                    // made. The password is sent as typed, without trimming.
                    addRequest(mAccountApi.checkMobile(oldMobile.getText().toString().trim(), password.getText().toString())
                            .flatMap(checked -> checked
                                    ? mAccountApi.updateMobile(mobile, code.getText().toString().trim(),
                                    AccountManager.getInstance().getAccessToken())
                                    : Observable.<Boolean>error(new Exception("原手机号或密码不正确")))
                            .compose(new CommonTransformer<>())
                            .subscribe(new CommonSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean ok) {
                                    if (ok) {
                                        ToastUtils.showSafeToast("保存成功");
                                        // Only the mobile view is updated here, and loadProfile is
                                        // not rerun.
                                        mTvMobile.setText(mobile);
                                    } else {
                                        ToastUtils.showSafeToast("保存失败");
                                    }
                                }
                            }));
                })
                .show();
    }
}
