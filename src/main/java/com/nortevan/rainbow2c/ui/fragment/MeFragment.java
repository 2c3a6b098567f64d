/*
 * Runs the personal center screen. It shows whether the user is signed in, loads profile, follower
 * and fan counts, and routes taps to other screens, most of them behind a login check. init runs
 * on each resume and after sign-out: it reloads the current account from AccountManager, and
 * showUserDetails switches the view set and fetches full details through the user API;
 * UserChangedEvent re-renders the same way. Changing the avatar goes through a dialog,
 * GalleryFinal, updateAvatar, then doUpdate, which base64-encodes the file off the main thread and
 * uploads it. The version check can download an APK on a background thread, compare its signature
 * with the running app, and hand it to the installer. A second, multi-threaded download path
 * (doDownload, DownloadTask, mHandler) shares the pd and filepath fields.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.bean.AppVersion;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.event.UserChangedEvent;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.ThreadManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.ui.activity.FollowNFansActivity;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MyAnswerActivity;
import com.nortevan.rainbow2c.ui.activity.MyFeedbackActivity;
import com.nortevan.rainbow2c.ui.activity.MyGainsActivity;
import com.nortevan.rainbow2c.ui.activity.MyOnlookerActivity;
import com.nortevan.rainbow2c.ui.activity.MyStudyActivity;
import com.nortevan.rainbow2c.ui.activity.MyVideoActivity;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;
import com.nortevan.rainbow2c.ui.activity.RegisterActivity;
import com.nortevan.rainbow2c.ui.activity.SettingActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.ui.activity.WebActivity;
import com.nortevan.rainbow2c.ui.fragment.dialog.ChangePhotoDialog;
import com.nortevan.rainbow2c.ui.fragment.dialog.CustomDialog;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.FileDownloadThread;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UpdateTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment {

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    public static final int FANS_TYPE = 1;

    /**
     * Milliseconds to wait before dismissing the photo source dialog after the picker or camera
     * has been started.
     */
    public static final int DELAY_MILLIS = 300;

    /**
     * Filled by the view binder in onCreateView and nulled again when it unbinds, so these are
     * only valid while the view exists.
     */
    @BindView(R.id.tv_title_me)
    TextView mTvTitle;

    @BindView(R.id.tv_sign_out)
    TextView mTvSignOut;
    @BindView(R.id.tv_sign_up)
    TextView mTvSignUp;
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.me_user_photo)
    ImageView meUserPhoto;
    @BindView(R.id.me_user_name)
    TextView meUserName;
    @BindView(R.id.me_user_acc)
    TextView meUserAcc;
    @BindView(R.id.me_tiwen_num)
    TextView mTiwenNum;
    @BindView(R.id.me_user_pay)
    ImageView meUserPay;
    @BindView(R.id.me_user_message)
    ImageView meUserMessage;
    @BindView(R.id.me_user_focus_num)
    TextView meUserFocusNum;
    @BindView(R.id.me_user_fans_num)
    TextView meUserFansNum;

    /**
     * Current account as held by AccountManager, or as delivered by UserChangedEvent.
     * showUserDetails reads its login flag, and doUpdate and changeSign edit it in place, then
     * save it back.
     */
    private UserAccount mUser;

    /**
     * Copied from mUser.login on each render. It stays false until the first render with a
     * non-null account, and most menu handlers branch on it.
     */
    private boolean mIsLogIn;

    /**
     * Assigned in init. SignOut and doUpdate use it, so they depend on init having run at least
     * once, which onResume ensures.
     */
    private AccountApi account;//	个人中心相关

    /**
     * Full profile from the last successful getUser call. It is null until that reply arrives,
     * which is why the follow and fan handlers return early.
     */
    private UserAccount userAccount;//用户账号
    /**
     * Used only by doDownload. DownloadTask sets the maximum from a worker thread, and mHandler
     * updates the progress.
     */
    private ProgressDialog pd;
    private DownloadTask task;

    /**
     * Receives the total bytes downloaded so far from DownloadTask, about once per second. Each
     * message overwrites the progress bar value and is then turned into a percentage.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //显示当前下载量;
            pd.setProgress(msg.getData().getInt("size"));
            //计算下载百分比;
            float temp = (float)pd.getProgress()/pd.getMax();
            // The cast truncates, so 999 of 1000 bytes gives 99. Only a fully downloaded total
            // (progress equal to max) reaches 100 and triggers the install.
            int progress = (int)(temp*100);
            if(progress==100){
                Toast.makeText(AppUtils.getForegroundActivity(),	"下载完成！",	Toast.LENGTH_LONG).show();
                SystemClock.sleep(3000);
                UpdateTools tools = new UpdateTools();
                // Installs the file at filepath, which doDownload set before starting the task.
                tools.installApk(new File(filepath),AppUtils.getForegroundActivity());
                pd.dismiss();
            }
        }
    };


    /**
     * Settings, like the other gated rows, sends a signed-out user to the login screen instead.
     */
    @OnClick(R.id.me_setting)
    void setting() {
        if (!mIsLogIn) {
            LoginActivity.start();
        } else {
            SettingActivity.start();
        }
    }

    /**
     * Delivered on the main thread because showUserDetails changes views. Receiving it depends on
     * isRegisterEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangedEvent(UserChangedEvent event) {
        mUser = event.getAccount();
        showUserDetails();
    }

    /**
     * Opts this fragment into event bus registration so onUserChangedEvent is called.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * mIsLogIn reflects the last render. If the login state changed since then without a resume or
     * event, this check uses the stale value.
     */
    @OnClick(R.id.my_gains)
    void startMyGains() {
        if (mIsLogIn) {
            MyGainsActivity.start();
        } else {
            LoginActivity.start();
        }
    }

    @OnClick(R.id.my_answer)
    void startMyAnswer() {
        if (mIsLogIn) {
            MyAnswerActivity.start();
        } else {
            LoginActivity.start();
        }
    }

    @OnClick(R.id.my_video)
    void startMyVideo() {
        if (mIsLogIn) {
            MyVideoActivity.start();
        } else {
            LoginActivity.start();
        }
    }

    @OnClick(R.id.my_study)
    void startMyStudy() {
        if (mIsLogIn) {
            MyStudyActivity.start();
        } else {
            LoginActivity.start();
        }
    }

    @OnClick(R.id.my_onlooker)
    void startMyOnlooker() {
        if (mIsLogIn) {
            MyOnlookerActivity.start();
        } else {
            LoginActivity.start();
        }
    }

    /**
     * Feedback, messages and recharge open without any login check, unlike the rows above.
     */
    @OnClick(R.id.my_feedback)
    void startMyFeedback() {
        MyFeedbackActivity.start();
    }

    @OnClick(R.id.me_user_message)
    void startMessage() {
        TitleFragmentActivity.start(MessageFragment.class, "消息");
    }

    @OnClick(R.id.me_user_pay)
    void startUserPay() {
        RechargeActivity.start();
    }
    //跳转到我的关注界面
    @OnClick(R.id.me_user_focus_num)
    void startMyFocus() {
        if (userAccount == null) return; // 用户详情尚未获取到
        // Follow and fan taps open the same screen with identical arguments: both counts cast to
        // int, plus the passport id.
        FollowNFansActivity.start((int)userAccount.followCount,(int)userAccount.funCount,userAccount.passportId);
    }
    //跳转到我的粉丝界面
    @OnClick(R.id.me_user_fans_num)
    void startMyfans() {
        if (userAccount == null) return; // 用户详情尚未获取到
        FollowNFansActivity.start((int)userAccount.followCount,(int)userAccount.funCount,userAccount.passportId);
    }
    //退出登录
    @OnClick(R.id.tv_sign_out)
    void SignOut() {

        // On success, the returned account replaces the stored one and init rereads it. The screen
        // then shows whatever login state the server reply carries.
        account.signOut()
                .compose(new CommonTransformer<UserAccount>())
                .subscribe(new CommonSubscriber<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        AccountManager.getInstance().updateAccount(userAccount);
                        MeFragment.this.init();
                    }
                });
    }
    //跳转到注册
    @OnClick(R.id.tv_sign_up)
    void ToRegister() {
        RegisterActivity.start();
    }
    //跳转到登录
    @OnClick(R.id.tv_login)
    void ToLogin() {
        LoginActivity.start();
    }
    /**
     * A signed-out user goes to login. Otherwise a dialog offers a photo source: confirm opens the
     * gallery, cancel opens the camera.
     */
    @OnClick(R.id.me_user_photo)
    public void onPhotoClick() {
        if (!mIsLogIn) {
            LoginActivity.start();
        } else {
            ChangePhotoDialog dialog = new ChangePhotoDialog();
            dialog.setOnConfirmListener(new CustomDialog.OnButtonClickedListener() {
                @Override
                public void onConfirm(final CustomDialog dialog) {
                    openGallerySingle();
                    // The source dialog closes DELAY_MILLIS (300 ms) after the picker is launched
                    // rather than at once.
                    AppUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, DELAY_MILLIS);
                }

                @Override
                public void onCancel(final CustomDialog dialog) {
                    openGalleryCamera();
                    AppUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, DELAY_MILLIS);
                }
            }).show(getFragmentManager(), null);
        }
    }
    /**
     * Both callbacks compare the request code so that only results for this camera request update
     * the avatar or show an error.
     */
    private void openGalleryCamera() {
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == REQUEST_CODE_CAMERA) {
                    updateAvatar(resultList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                if (requestCode == REQUEST_CODE_CAMERA) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    private void openGallerySingle() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    updateAvatar(resultList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Distinct request codes let each callback ignore results that belong to the other picker.
     */
    public static final int REQUEST_CODE_GALLERY = 3;
    public static final int REQUEST_CODE_CAMERA = 4;

    /**
     * Only the first picked photo is used. An empty or null list, a null entry, or an empty path
     * shows the retry message and uploads nothing.
     */
    private void updateAvatar(List<PhotoInfo> resultList) {
        if (resultList == null || resultList.size() == 0) {
            ToastUtils.showToast("图片获取失败, 请重试");
            return;
        }
        PhotoInfo photoInfo = resultList.get(0);
        if (photoInfo == null || StringUtils.isEmpty(photoInfo.getPhotoPath())) {
            ToastUtils.showToast("图片获取失败, 请重试");
            return;
        }
        doUpdate(photoInfo.getPhotoPath());
    }

    /**
     * Shows a spinner that cannot be cancelled, then encodes the image to base64 on the short
     * thread pool, since reading and encoding a photo file is slow. The server's reply is the new
     * avatar address.
     */
    private void doUpdate(final  String path) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .content("图片上传中，请稍候")
                .progress(true, 0)
                .cancelable(false)
                .show();
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                String avatar = ImageUtils.encodeBase64(path);
                account.setAvatar(avatar)
                        .compose(new CommonTransformer<String>())
                        .subscribe(new CommonSubscriber<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (data != null) {
                                    // Storing the new address in mUser and saving it through
                                    // AccountManager lets other readers of the current account see
                                    // the new avatar.
                                    mUser.avatar = data;
                                    AccountManager.getInstance().updateAccount(mUser);
                                    ImageUtils.loadCircleImage(MeFragment.this, data, meUserPhoto);
                                    ToastUtils.showToast("上传成功");
                                } else {
                                    ToastUtils.showToast("上传失败");
                                }
                                // Closes the spinner on both the success and the failure reply. If
                                // the request errors before onSuccess, this line is not reached.
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs on every resume and after sign-out, so the account service and the current account are
     * fetched fresh each time.
     */
    @Override
    protected void init() {
        super.init();
        account = ApiFactory.getAccountService();
        mTvTitle.setText(getString(R.string.me_title));
        mUser = AccountManager.getInstance().getCurrentAccount();
        showUserDetails();

    }


   // 根据用户当前登录状态更新显示
    public void showUserDetails(){
        // With no stored account nothing changes, and mIsLogIn keeps its previous value.
        if(mUser==null){
            return;
        }

        mIsLogIn = mUser.login;
        // Visibility switches at once, while the name, counts, signature and photo are filled in
        // later when getUser replies.
        if(mIsLogIn) {
            //根据passportId获取当前用户详情
            ApiFactory.getUserApi().getUser(mUser.passportId)
                    .compose(new CommonTransformer<UserAccount>())
                    .subscribe(new CommonSubscriber<UserAccount>(){
                        @Override
                        public void onSuccess(UserAccount useraccount){
                            userAccount = useraccount;
                            meUserName.setText(useraccount.nickName);
                            // Html.fromHtml keeps the number in the default color and shows the
                            // label in grey #555. A followCount of 12 displays as "12" followed by
                            // a grey label.
                            meUserFocusNum.setText(Html.fromHtml(useraccount.followCount + "<font color=\"#555\"> 关注</font>"));
                            meUserFansNum.setText(Html.fromHtml(useraccount.funCount + "<font color=\"#555\"> 粉丝</font>"));
                            // A null or empty signature shows a placeholder sentence instead of a
                            // blank line.
                            if (useraccount.signature == null || useraccount.signature.equals("")) {
                                meUserAcc.setText("这人懒得什么都没留下");
                            } else {
                                meUserAcc.setText(useraccount.signature);
                            }
                            ImageUtils.loadCircleImage(MeFragment.this,useraccount.avatar ,meUserPhoto);
                        }
                    });
            meUserAcc.setVisibility(View.VISIBLE);
            mTiwenNum.setVisibility(View.VISIBLE);
            meUserPay.setVisibility(View.VISIBLE);
            meUserMessage.setVisibility(View.VISIBLE);
            meUserFansNum.setVisibility(View.VISIBLE);
            meUserFocusNum.setVisibility(View.VISIBLE);
            mTvSignOut.setVisibility(View.VISIBLE);
            mTvSignUp.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.GONE);
        }else {
            // Signed-out view: the default avatar and text are set, and the counts are reset even
            // though they are hidden, so stale numbers never show after a later login.
            meUserName.setText("尚未登录");
            meUserPhoto.setImageResource(R.drawable.touxiang);
            meUserAcc.setVisibility(View.GONE);
            mTiwenNum.setVisibility(View.GONE);
            meUserPay.setVisibility(View.GONE);
            meUserMessage.setVisibility(View.GONE);
            meUserFansNum.setVisibility(View.GONE);
            meUserFocusNum.setVisibility(View.GONE);
            meUserFocusNum.setText("0人关注");
            meUserFansNum.setText("0位粉丝");
            mTvSignOut.setVisibility(View.GONE);
            mTvSignUp.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the fields and click handlers to the view returned by the base class. Every view
     * access in init and the handlers depends on this having happened.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
    //显示用户详情
    @OnClick(R.id.me_user_name)
    public void onUserDetail() {
        // Checks login through AppUtils rather than mIsLogIn, then passes mUser's passport id cast
        // to int.
        if (AppUtils.isLogin()) {
            UserDetailsActivity.start((int)mUser.passportId);
        } else {
            LoginActivity.start();
        }
    }
    //修改用户签名
    @OnClick(R.id.me_user_acc)
    void changeSign(){
        // Shows an input dialog. Save sends only the signature, with every other profile argument
        // null.
        final EditText signatureInput = new EditText(AppUtils.getForegroundActivity());
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("一句话介绍你自己")
                .customView(signatureInput, false)
                .positiveText("保存")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // On a successful save, seven profile fields are copied from the reply
                        // into mUser and saved. The dialog closes only in that success path.
                        ApiFactory.getAccountService().setProfile(null,null,signatureInput.getText().toString(),null,null,null)
                                .compose(new CommonTransformer<UserAccount>())
                                .subscribe(new CommonSubscriber<UserAccount>() {
                                    @Override
                                    public void onSuccess(UserAccount data) {
                                        ToastUtils.showSafeToast("保存成功");
                                        mUser.gender = data.gender;
                                        mUser.addr = data.addr;
                                        mUser.nickName = data.nickName;
                                        mUser.birthdate = data.birthdate;
                                        mUser.avatar = data.avatar;
                                        mUser.signature = data.signature;
                                        mUser.email = data.email;
                                        AccountManager.getInstance().updateAccount(mUser);
                                        dialog.dismiss();
                                    }
                                });
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        })
                .show();
        // Focus is requested after show so the input field is active as soon as the dialog
        // appears.
        signatureInput.requestFocus();
    }

    //常见问题
    @OnClick(R.id.my_question)
    public void toQuestion() {
        WebActivity.start(WebActivity.COMMON_QUESTION);
    }

    //关于我们
    @OnClick(R.id.my_me)
    public void onClick() {
        WebActivity.start(WebActivity.ABOUT);
    }

    //服务协议
    @OnClick(R.id.my_server)
    public void onServer() {

        WebActivity.start(WebActivity.PROTOCOL);
    }

    //隐私准则
    @OnClick(R.id.my_private)
    public void onPrivate() {

        WebActivity.start(WebActivity.PRIVATE);
    }

    //检查版本更新
    @OnClick(R.id.my_update)
    public void onUpdate() {
        // Asks the update API about the Android build of this app, using a platform string and an
        // app key string.
        ApiFactory.getAppApi().getUpdate("android", "caihong")
                .compose(new CommonTransformer<AppVersion>())
                .subscribe(new CommonSubscriber<AppVersion>() {
                    @Override
                    public void onSuccess(final AppVersion appVersion) {
                        // Offers an update only when the server's versionCode is higher and the
                        // address is a valid URL. Server 12 against installed 11 prompts; an equal
                        // version or a bad URL shows the "already latest" dialog.
                        if (appVersion.versionCode > AppUtils.getVersionCode() && StringUtils.isUrl(appVersion.downloadUrl)) {
                            new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                                    .title("新版本升级提醒")
                                    .content(appVersion.description)
                                    .positiveText("在线升级")
                                    .negativeText("下次再说")
                                    .negativeColor(Color.GRAY)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            downLoadApk(appVersion.downloadUrl);
                                        }
                                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                                    .show();
                        } else {
                            new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                                    .title("温馨提示")
                                    .content("亲，已经是最新版本了哦")
                                    .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                });

    }

    /**
     * Returns null when external storage is not mounted. Otherwise it streams the response into a
     * fixed file in the storage root, 1 KB at a time, and returns that file. It runs on the
     * caller's thread.
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            String maxSize= Formatter.formatFileSize(AppUtils.getForegroundActivity(), conn.getContentLength());

            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "rainbow2c_show.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                //获取当前下载量
                String size = Formatter.formatFileSize(AppUtils.getForegroundActivity(),	total);
                pd.setProgress(total);
                // The label shows bytes so far over the total, both as readable sizes, for example
                // 512 KB written of 2 MB.
                pd.setProgressNumberFormat(size + "/" + maxSize);


            }
            fos.close();
            bis.close();
            is.close();
            return file;
        }
        else{
            return null;
        }
    }
    // 弹出对话框下载新版本并安装
    protected void downLoadApk(final String downloadUrl) {
        //需写入SD卡权限
        final ProgressDialog pd;	//进度条对话框
        // This local dialog shadows the pd field, so this path never touches the state used by
        // doDownload.
        pd = new ProgressDialog(AppUtils.getForegroundActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // The download and install run on a new thread. Any exception, including a signature
        // mismatch, closes the dialog and shows the failure toast.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(downloadUrl, pd);
                    // Compares the downloaded APK's signature with the running app through
                    // MainActivity. On a mismatch the file is deleted and the exception routes to
                    // the failure branch.
                    if (file != null && !((MainActivity) getActivity()).hasSameSignature(file)) {
                        file.delete();
                        throw new SecurityException("APK signature does not match");
                    }
                    // Waits three seconds on this background thread before handing the file to the
                    // installer.
                    sleep(3000);
                    // 安装APK
                    UpdateTools tools = new UpdateTools();
                    tools.installApk(file,AppUtils.getForegroundActivity());
                    pd.dismiss();//结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.showSafeToast("更新失败");
                }
            }
        }.start();
    }


    /**
     * Re-running init on every resume makes the screen reflect a login or logout done on another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Written by doDownload and read by mHandler once the download reaches 100 percent.
     */
    private String filepath;
    private void doDownload(String downloadUrl){
        // The file goes into an app folder under external storage. mkdir creates only that last
        // folder level.
        String path = Environment.getExternalStorageDirectory()+"/Rainbow2c/";
        File file = new File(path);
        if(!file.exists()) file.mkdir();
        String fileName = "rainbow2c.apk";
        // Five worker threads each fetch one block of the file.
        int threadNum = 5;
        filepath = path + fileName;
        pd = new ProgressDialog(AppUtils.getForegroundActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // The task runs off the main thread and reports progress only through mHandler.
        task = new DownloadTask(downloadUrl,threadNum,filepath);
        task.start();
    }

    /**
     * Splits one download into threadNum blocks, starts a FileDownloadThread for each, then polls
     * them and posts the combined byte count to mHandler.
     */
    class DownloadTask extends Thread{
        private String downloadUrl;//下载链接地址
        private int threadNum;//开启的线程数
        private String filePath;//保存文件路径地址
        private int blockSize;//每一个线程的下载大小

        public DownloadTask(String downloadUrl, int threadNum, String filePath) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = filePath;

        }
        @Override
        public void run() {
            FileDownloadThread[]threads = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                int fileSize = conn.getContentLength();//根据响应获取文件大小
                // A length of zero or less (unknown or empty) stops before any worker thread is
                // started.
                if(fileSize<=0){
                    System.out.println("读取文件失败");
                    return;
                }
                //设置ProgressDialog对话框中进度条最大值
                pd.setMax(fileSize);
                //设置每条线程下载的大小
                blockSize = (fileSize % threadNum)==0? fileSize/threadNum : fileSize/threadNum+1;
                File file = new File(filePath);
                for(int i = 0;i<threads.length;i++){
                    //启动线程，分别下载每个线程需要下载的部分
                    threads[i] = new FileDownloadThread(url, file, blockSize, (i+1));
                    threads[i].setName("Thread:"+i);
                    threads[i].start();
                }

                boolean isfinished = false;
                int downloadedAllSize = 0;//用来保存总共下载的大小
                // Each pass re-sums all workers from zero. The loop ends after a pass in which
                // every worker reports completed, and that pass's message is still sent, so the
                // final total reaches mHandler.
                while(!isfinished){
                    isfinished = true;
                    //当前所有线程下载的总量
                    downloadedAllSize = 0;
                    for(int i = 0;i<threads.length;i++){
                        downloadedAllSize += threads[i].getDownloadLength();
                        if(!threads[i].isCompleted()){
                            isfinished = false;//只要还没下载完，isfinished=false
                        }
                    }
                    //通知Handler更新进度条
                    Message msg = new Message();
                    //保存下载量;
                    msg.getData().putInt("size", downloadedAllSize);
                    mHandler.sendMessage(msg);
                    // Polls once per second, which sets how often the progress bar moves.
                    Thread.sleep(1000);
                }

            } catch (MalformedURLException e) {
                // Failures are only printed; the progress dialog receives no further update.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
