/*
 * Runs the login screen through several paths; on success, the request-based ones store the
 * returned UserAccount in AccountManager and close the activity. Username and password go through
 * attemptLogin, which checks that both are non-empty, then to login and accountApi.signIn. The QQ,
 * weixin and Sina buttons call thirdLogin, whose authorization callback fetches the platform
 * profile in getInfo and sends it through toLogin to thirdSignup. The bumeng and yangyin buttons
 * instead open a WebActivity on an authorize URL carrying accessToken. init assigns accountApi and
 * accessToken, which these paths read, so it has to run before any of them.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.event.UserChangedEvent;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DeviceUtils;
import com.nortevan.rainbow2c.utils.DialogUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_submit)
    TextView mLoginSubmit;
    @BindView(R.id.login_name_ed)
    EditText mLoginNameEd;
    @BindView(R.id.login_pwd_ed)
    EditText mLoginPwdEd;


    /**
     * Login type strings sent to thirdSignup. Only QQ, WEIXIN and SINA are used in this class.
     */
    public static final String BUMENG="bumeng";
    public static final String YANGYIN="yyzx";
    public static final String QQ="qq";
    public static final String WEIXIN= "weixin";
    public static final String SINA="sina";
    /**
     * Assigned in init; it is null until then, so login and toLogin need init to have run.
     */
    private AccountApi accountApi;
    /**
     * Read once in init from AccountManager and reused afterwards, so a token changed later is not
     * seen here; goLogin reads a fresh one instead.
     */
    private String accessToken;

    @OnClick(R.id.login_walk_tv)
    void toWalk(){
        MainActivity.start();
    }
    @OnClick(R.id.login_register_tv)
    void  toRegister(){
        RegisterActivity.start();
    }

    @OnClick(R.id.login_forgot_pwd)
    void toForgotPwd(){
        ForgotPwdActivity.start();
    }
    @OnClick(R.id.login_bumeng)
    void bumengLogin(){
        // The current time in milliseconds is appended as ttt, so each click builds a new URL; the
        // last argument to WebActivity.start is 2 here and 1 for yangyin.
        String url="https://m.sso-first.example/oauth2/authorize?token="+accessToken+"&ttt="+System.currentTimeMillis()+"&head=0";
        WebActivity.start("捕梦登录", url, 2);
    }
    @OnClick(R.id.login_yangyin)
    void yangyinLogin(){
        String url="https://m.sso-second.example/oauth2/authorize?token="+accessToken+"&ttt="+System.currentTimeMillis()+"&head=0";
        WebActivity.start("央音登录", url, 1);
    }
    @OnClick(R.id.login_qq)
    void qqLogin(){
        // The codes passed to thirdLogin here (3 for QQ, 2 for weixin, 1 for Sina) are what
        // ShareUtils.login takes, separate from the thirdType values 4, 2 and 3 that getInfo later
        // sends for the same platforms.
        thirdLogin(3);
    }
    @OnClick(R.id.login_wexin)
    void weixinLogin(){
        thirdLogin(2);
    }
   @OnClick(R.id.login_sina)
    void sinaLogin(){
        thirdLogin(1);
    }

        private void thirdLogin(int loginType){
            // Only a completed authorization continues to getInfo; errors and cancellations do
            // nothing, so the user stays on this screen with no message.
            ShareUtils.login(this, loginType, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                   getInfo(share_media);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }

        private void getInfo( SHARE_MEDIA share_media){
            // Asks UMShareAPI for the profile of the platform that just authorized; the result
            // arrives as a string map whose keys depend on the platform.
            UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Timber.e("能走到这里来");
                    Timber.e("所属平台" + share_media);
                    // Each branch maps that platform's own keys onto the same toLogin arguments.
                    // For QQ, openid, screen_name and profile_image_url become account id, name
                    // and icon, msg becomes the note, and thirdType is 4. Any other platform falls
                    // through and sends nothing.
                    if (share_media == SHARE_MEDIA.QQ) {
                             toLogin(QQ,map.get("openid"),map.get("screen_name"),map.get("profile_image_url"),map.get("msg"),4);
                    }else if(share_media==SHARE_MEDIA.WEIXIN){
                        toLogin(WEIXIN,map.get("openid"),map.get("nickname"),map.get("headimgurl"),map.get("msg"),2);
                    }else if(share_media==SHARE_MEDIA.SINA){
                        JSONObject jsonObject;
                        try {
                            // Sina returns its profile as a JSON string under result rather than
                            // as separate map entries, so it is parsed here. If the JSON is
                            // malformed or any of the four keys is missing, a JSONException is
                            // thrown, the catch only prints the trace, and no request is made.
                            jsonObject = new JSONObject(map.get("result"));
                            toLogin(SINA,jsonObject.getString("id"),jsonObject.getString("screen_name"),jsonObject.getString("profile_image_url"),jsonObject.getString("description"),3);

                        }catch (JSONException e){
                             e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }

        private void toLogin(String loginType,String thirdAccountId,String thirdUserName,String thirdUserIcon,String thirdUserNote,long thirdType ){
            // Unlike login, this path shows no progress dialog; on success it updates the account
            // and finishes, and on failure it only logs and shows a toast.
            accountApi.thirdSignup( loginType,thirdAccountId, thirdType, thirdUserName, thirdUserIcon, accessToken,thirdUserNote)
                    .compose(new CommonTransformer<UserAccount>())
                    .subscribe(new CommonSubscriber<UserAccount>() {
                        @Override
                        public void onSuccess(UserAccount userAccount) {
                             Timber.e("request success");
                             ToastUtils.showSafeToast("登录成功");
                             AccountManager.getInstance().updateAccount(userAccount);
                             LoginActivity.this.finish();
                        }
                              @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);

                                Timber.e(e.toString());
                                ToastUtils.showSafeToast("登录失败");

                        }
                        });
        }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {

        // Registers this device by sending Build.DEVICE, a device key, the SDK level, brand and
        // product; the returned account is only logged, and the subscription is handed to
        // addRequest.
        Subscription added=ApiFactory.getAccountService().createNew(Build.DEVICE,DeviceUtils.getDeviceKey(),Build.VERSION.SDK_INT,Build.BRAND,Build.PRODUCT)
                .compose(new CommonTransformer<UserAccount>())
                .subscribe(new CommonSubscriber<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        Timber.e(userAccount.toString());
                    }
                });
        addRequest(added);
        accountApi=ApiFactory.getAccountService();
        accessToken= AccountManager.getInstance().getAccessToken();
    }
    public static void start() {
        AppUtils.startActivity(LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // mLoginPwdEd is dereferenced right after, so binding has to happen first.
        ButterKnife.bind(this);
        // Labels the keyboard's action key with the IME_ACTION_DONE id, which the listener below
        // treats as a submit.
        mLoginPwdEd.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
        mLoginPwdEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the submit id and the done action go through attemptLogin, the same as
                // tapping the button. Returning true marks the action handled, and false leaves
                // other actions to default handling.
                if (id == R.id.login_submit || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }
    @OnClick(R.id.login_submit)
    public void onClick() {
        attemptLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserChangedEvent event) {
        finish();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // onLoginEvent receives events only while this activity is registered on the event bus,
        // which this override requests.
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI so the authorization started by thirdLogin
        // can complete and reach its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void attemptLogin() {
        mLoginNameEd.setError(null);
        mLoginPwdEd.setError(null);
        String username = mLoginNameEd.getText().toString();
        String password=mLoginPwdEd.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // The name is checked before the password, so only one error is shown at a time: with both
        // fields empty, only the name field gets an error and focus.
        if (TextUtils.isEmpty(username)) {
            mLoginPwdEd.clearFocus();
            mLoginNameEd.requestFocus();
            mLoginNameEd.setError("用户名不能为空");
            focusView = mLoginNameEd;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            mLoginNameEd.clearFocus();
            mLoginPwdEd.requestFocus();
            mLoginPwdEd.setError("密码不能为空");
            focusView = mLoginPwdEd;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, because both branches that set cancel
        // also set it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            login(username, password);
        }
    }


    /**
     Basic sign in
     */
    private void login(String username, String password) {
         // Both callbacks below dismiss this dialog, so it is cleared whether the sign-in succeeds
         // or fails.
         DialogUtils.showDialog(this, "正在登录");
          accountApi.signIn(username, password)
                .compose(new CommonTransformer<UserAccount>())
                .subscribe(new CommonSubscriber<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        Timber.e("request success");
                        ToastUtils.showSafeToast("登录成功");
                        DialogUtils.dismissDialog();
                        AccountManager.getInstance().updateAccount(userAccount);
                        LoginActivity.this.finish();
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // Every failure, not only a credential mismatch, shows this same toast.
                        super.onFailure(e);

                        Timber.e(e.toString());
                        ToastUtils.showSafeToast("密码或用户名错误");
                        DialogUtils.dismissDialog();
                    }
                });
    }
    public static void returnTo() {
        Intent intent = new Intent(AppUtils.getAppContext(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task
        // instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AppUtils.startActivity(intent);
    }
    /**
     * 第三方登录
     */
        public void goLogin(final String type,String openid,String nickName,String avatar){
                        // Compared with toLogin, this sends thirdType 0 and a null note, and reads
                        // the access token from AccountManager on each call rather than the cached
                        // field. On success it returns to MainActivity before finishing.
                        ApiFactory.getAccountService().thirdSignup(type,
                                openid, 0, nickName,
                                avatar, AccountManager.getInstance().getAccessToken(),null)
                                .compose(new CommonTransformer<UserAccount>())
                                .subscribe(new CommonSubscriber<UserAccount>() {

                             @Override
                             public void onSuccess(UserAccount userAccount) {
                                 Timber.e("request success");
                                 ToastUtils.showSafeToast("登录成功");
                                 AccountManager.getInstance().updateAccount(userAccount);
                                 returnTo();
                                 LoginActivity.this.finish();
                             }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        Timber.e(e.toString());
                        ToastUtils.showSafeToast("登录失败");
                    }
                });
    }
}
