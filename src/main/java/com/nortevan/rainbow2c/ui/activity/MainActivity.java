/*
 * Runs the app's four-tab home screen and its publish menu. init picks the starting tab from the
 * EXTRA_TAB_INDEX extra, and selectTab shows fragments in one container, creating each the first
 * time its tab is opened. onPublish routes publish-menu clicks to animations, login prompts or the
 * live-publish flow. A JPush broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reveals the message badge, and opening the third tab hides it again. On start the
 * activity also asks the server for a newer version; if the user accepts, it downloads the APK on
 * a background thread, checks its package name and signatures against the installed app, and
 * passes it to UpdateTools to install.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.bean.AppVersion;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.fragment.ConfirmLivePublishFragment;
import com.nortevan.rainbow2c.ui.fragment.MasterTwoFragment;
import com.nortevan.rainbow2c.ui.fragment.MeFragment;
import com.nortevan.rainbow2c.ui.fragment.QAFragment;
import com.nortevan.rainbow2c.ui.fragment.RaiseFragment;
import com.nortevan.rainbow2c.ui.fragment.VideoListFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UpdateTools;
import com.nortevan.rainbow2c.view.QaContentView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import rx.Subscription;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These tab tables are parallel: index i in tabId, bottomTabImage, imageResourceDefault,
     * imageResourcePres, fragmentName and fragments all describe the same tab.
     */
    private int[] tabId = new int[]{
            R.id.image_tab_01,
            R.id.image_tab_02,
            R.id.image_tab_03,
            R.id.image_tab_04
    };
    private ImageView[] bottomTabImage = new ImageView[4];
    private final int[] imageResourceDefault = new int[]{
            R.drawable.tab_study_center,
            R.drawable.tab_select_course,
            R.drawable.tab_message,
            R.drawable.tab_account_center,
    };
    private final int[] imageResourcePres = new int[]{
            R.drawable.tab_study_center_pres,
            R.drawable.tab_select_course_pres,
            R.drawable.tab_message_pres,
            R.drawable.tab_account_center_pres,
    };
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * These static flags let other code read the activity's state without holding a reference to
     * it: isForeground follows onResume and onPause, and isActive is set in getLayoutId and
     * cleared in onDestroy.
     */
    public static boolean isForeground = false;
    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static boolean isActive = false;

    private FragmentManager fragmentManager;
    private final String[] fragmentName = new String[]{
            QAFragment.class.getName(),
            MasterTwoFragment.class.getName(),
            RaiseFragment.class.getName(),
            MeFragment.class.getName(),
    };
    /**
     * Each entry is filled the first time its tab is selected; a non-null entry means the fragment
     * is already in the container and only needs show().
     */
    private final Fragment[] fragments = new Fragment[]{null, null, null, null};
    /**
     * True during the 2000 ms window after the first back press.
     */
    private boolean hasBackPressedOnce;
    private int mShortAnimationDuration;
    private int mLongAnimationDuration;

    /**
     * Holds the publish-menu animation that is running, so a new show or hide can cancel it first;
     * null when no animation is running.
     */
    private AnimatorSet mCurrentAnimator;

    @Override
    protected int getLayoutId() {
        // isActive is raised here, when the layout id is requested, rather than in onCreate.
        isActive = true;
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // On the first launch only, the flag is cleared whether or not the user is logged in, so
        // this path offers the login screen at most once.
        if (SharedPrefsManager.getFirstStartUp()) {
            firstStartUp();
        }
        // Retrieve and cache the system's default "short" animation time.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        mLongAnimationDuration = getResources().getInteger(
                android.R.integer.config_longAnimTime);

        initView();
        fragmentManager = getSupportFragmentManager();

        // Defaults to the first tab; the extra must be between 0 and 3, or tabId[index] throws.
        int index = 0;
        if (getIntent() != null) {
            index = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        }

        // Depends on initView and fragmentManager being set above, since selectTab uses both.
        selectTab(tabId[index]);

        updateVersion();

    }


    protected void initView() {
        bottomTabImage[0] = (ImageView) findViewById(R.id.image_tab_01);
        bottomTabImage[0].setOnClickListener(this);

        bottomTabImage[1] = (ImageView) findViewById(R.id.image_tab_02);
        bottomTabImage[1].setOnClickListener(this);

        bottomTabImage[2] = (ImageView) findViewById(R.id.image_tab_03);
        bottomTabImage[2].setOnClickListener(this);

        bottomTabImage[3] = (ImageView) findViewById(R.id.image_tab_04);
        bottomTabImage[3].setOnClickListener(this);
    }


    private void firstStartUp() {
        if (!AppUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        SharedPrefsManager.setFirstStartUp(false);
    }

    @Override
    public void onClick(final View v) {
        // Stops QaContentView before switching tabs.
        QaContentView.stop();
        selectTab(v.getId());
    }

    /**
     * Worked example: id image_tab_03 matches i = 2. That icon gets its pressed image and the
     * message badge is hidden. On the first visit RaiseFragment is created by reflection through
     * its no-arg constructor and added to the container; on later visits it is only shown. The
     * other three icons revert to their default images. Every fragment was hidden first, so only
     * the chosen one stays visible.
     */
    private void selectTab(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        for (int i = 0; i < tabId.length; i++) {
            if (tabId[i] == id) {
                bottomTabImage[i].setImageResource(imageResourcePres[i]);
                if (i == 2) {
                    messageTag.setVisibility(View.GONE);
                }
                if (fragments[i] == null) {
                    try {
                        fragments[i] = (Fragment) (Class.forName(fragmentName[i]).newInstance());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    transaction.add(R.id.fragment_container, fragments[i]);
                } else {
                    transaction.show(fragments[i]);
                }
                // The commit happens only inside the match branch, once per call; an id that is
                // not in tabId leaves the transaction uncommitted and only resets the icons.
                transaction.commit();
            } else {
                bottomTabImage[i].setImageResource(imageResourceDefault[i]);
            }
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window exits through the default handling; the first press
        // only shows a toast asking for another press and sets the flag.
        if (hasBackPressedOnce) {
            super.onBackPressed();
        } else {
            hasBackPressedOnce = true;
            ToastUtils.showToast("再按一次退出");
            // The posted reset closes the window after 2000 ms, so two presses further apart than
            // that never exit.
            AppUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasBackPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //极光推送
        JPushInterface.init(getApplicationContext());
        // Paired with the unregisterReceiver call in onDestroy.
        registerMessageReceiver();  // used for receive msg
    }

    @Override
    protected boolean isRegisterEventBus() {
        return super.isRegisterEventBus();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        isActive = false;
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver runs at high priority and accepts only MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                // Any matching broadcast just reveals the badge; the message text is read but not
                // displayed.
                messageTag.setVisibility(View.VISIBLE);
            }
        }
    }

    @BindView(R.id.iv_publish_live)
    ImageView ivPublishLive;
    @BindView(R.id.iv_publish_local)
    ImageView ivPublishLocal;
    @BindView(R.id.rl_publish_layout)
    View rlPublishLayout;
    @BindView(R.id.view_bg)
    View viewBg;

    @BindView(R.id.message_tag)
    View messageTag;

    @OnClick({R.id.iv_publish_live, R.id.iv_publish, R.id.iv_publish_local, R.id.image_publish, R.id.view_bg})
    void onPublish(View view) {
        switch (view.getId()) {
            case R.id.iv_publish_live://发起直播
                QaContentView.stop();
                hidePublishLayout();
                publishLive();
                break;
            // Both the dimmed background and the main publish button close the menu.
            case R.id.view_bg://隐藏其他按钮
            case R.id.iv_publish:
                setPublishLayoutVisible(false);
                break;
            // The menu fades out first; a user who is not logged in gets a toast and the login
            // screen instead of the upload page.
            case R.id.iv_publish_local://添加本地视频
                hidePublishLayout();
                if (AppUtils.isLogin()) {
                    TitleFragmentActivity.start(VideoListFragment.class, "视频上传");
                } else {
                    ToastUtils.showSafeToast("请登录");
                    LoginActivity.start();
                }
                break;
            // The plus button opens the menu with the animated show.
            case R.id.image_publish://加号
                QaContentView.stop();
                setPublishLayoutVisible(true);
                break;
        }
    }

    private void publishLive() {//发起直播
        //用户登陆，
        if (AppUtils.isLogin()) {
            // The server's answer chooses the route: on a first creation the user goes through
            // LiveAgreementActivity, otherwise straight to the live confirmation page. The
            // subscription is registered with addRequest.
            Subscription subscribe = ApiFactory.getLiveService()
                    .isFirstCreate()
                    .compose(new CommonTransformer<Boolean>())
                    .subscribe(new CommonSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isFirst) {
                            if (isFirst) {
                                LiveAgreementActivity.start();
                            } else {
                                TitleFragmentActivity.start(ConfirmLivePublishFragment.class, "直播确认");
                            }
                        }
                    });
            addRequest(subscribe);
        } else {
            ToastUtils.showSafeToast("请登录");
            LoginActivity.start();
        }
    }

    /**
     * A quick fade used when a menu action is chosen. It leaves alpha at 0, which is why
     * setPublishLayoutVisible(true) resets alpha to 1 before showing the menu.
     */
    private void hidePublishLayout() {
        rlPublishLayout.animate()
                .alpha(0)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlPublishLayout.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Show: the layout becomes visible, the background fades from 0 to 1, then both buttons scale
     * from 0 to 1 with overshoot, the local button 80 ms behind the live one. Hide: both buttons
     * first scale from 1 to 0 with anticipate, then the background fades out and the layout goes
     * GONE.
     */
    private void setPublishLayoutVisible(final boolean visible) {
        float startFloat;
        float endFloat;
        Interpolator interpolator;
        if (visible) {
            rlPublishLayout.setVisibility(View.VISIBLE);
            rlPublishLayout.setAlpha(1f);
            startFloat = 0f;
            endFloat = 1f;
            interpolator = new OvershootInterpolator();
        } else {
            startFloat = 1f;
            endFloat = 0f;
            interpolator = new AnticipateInterpolator();
        }

        // Cancelling here fires the old set's listener, which nulls mCurrentAnimator before the
        // new set is stored at the end of this method.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        // The start values are set explicitly so each run begins from a known state, even after an
        // interrupted run.
        viewBg.setAlpha(startFloat);
        ivPublishLive.setScaleX(startFloat);
        ivPublishLive.setScaleY(startFloat);
        ivPublishLocal.setScaleX(startFloat);
        ivPublishLocal.setScaleY(startFloat);

        AnimatorSet fadeInSet = new AnimatorSet();
        fadeInSet.play(ObjectAnimator.ofFloat(viewBg, View.ALPHA, startFloat, endFloat));
        fadeInSet.setDuration(mShortAnimationDuration);

        AnimatorSet scaleSet1 = new AnimatorSet();
        scaleSet1.play(ObjectAnimator.ofFloat(ivPublishLive, View.SCALE_X, startFloat, endFloat))
                .with(ObjectAnimator.ofFloat(ivPublishLive, View.SCALE_Y, startFloat, endFloat));
        scaleSet1.setInterpolator(interpolator);

        AnimatorSet scaleSet2 = new AnimatorSet();
        scaleSet2.play(ObjectAnimator.ofFloat(ivPublishLocal, View.SCALE_X, startFloat, endFloat))
                .with(ObjectAnimator.ofFloat(ivPublishLocal, View.SCALE_Y, startFloat, endFloat))
                .after(80);
        scaleSet2.setInterpolator(interpolator);

        AnimatorSet set1 = new AnimatorSet();
        if (visible) {
            set1.play(scaleSet2).with(scaleSet1).after(fadeInSet);
        } else {
            set1.play(scaleSet1).with(scaleSet2).before(fadeInSet);
        }

        // Cancel and end do the same cleanup, so an interrupted hide still leaves the layout GONE
        // and clears the animator reference.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (!visible) {
                    rlPublishLayout.setVisibility(View.GONE);
                }
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    rlPublishLayout.setVisibility(View.GONE);
                }
                mCurrentAnimator = null;
            }
        });
        set1.start();
        mCurrentAnimator = set1;
    }

    public static void start() {
        AppUtils.startActivity(MainActivity.class);
    }

    /**
     * 版本更新
     */

    private void updateVersion() {//版本更新检查

        //网络请求，是否有新版本
        ApiFactory.getAppApi()
                .getUpdate("android", "caihong")
                .compose(new CommonTransformer<AppVersion>())
                .subscribe(new CommonSubscriber<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion appVersion) {
                        // The dialog appears only when the server's versionCode is strictly newer
                        // and downloadUrl passes isUrl; for example, server 12 against installed
                        // 11 shows it, while 11 against 11 does not.
                        if (appVersion.versionCode > AppUtils.getVersionCode()) {
                            if (StringUtils.isUrl(appVersion.downloadUrl)) {
                                showDialog(appVersion);
                            }
                        }
                    }
                });
    }

    private void showDialog(final AppVersion appVersion) {
        // The dialog is built on whichever activity is in the foreground, which is not necessarily
        // this one.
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
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The download, the check and the install run on a new thread, so network I/O stays off the UI
     * thread. Any exception, including a signature mismatch, dismisses the progress dialog and
     * shows a failure toast.
     */
    protected void downLoadApk(String downloadUrl) {
        final ProgressDialog pd;    //进度条对话框

        pd = new ProgressDialog(AppUtils.getForegroundActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(downloadUrl, pd);
                    // An APK whose package name or signatures differ from the installed app is
                    // deleted and rejected before any install attempt.
                    if (file != null && !hasSameSignature(file)) {
                        file.delete();
                        throw new SecurityException("APK signature does not match");
                    }
                    sleep(3000);
                    UpdateTools tools = new UpdateTools();
                    tools.installApk(file, AppUtils.getForegroundActivity());
                    pd.dismiss();//结束对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.showSafeToast("更新失败");
                }
            }
        }.start();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed one element by element, in order.
     * If the installed package cannot be found, the result is also false.
     */
    public boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 从服务端下载apk
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            String maxSize = Formatter.formatFileSize(AppUtils.getForegroundActivity(), conn.getContentLength());
            InputStream is = conn.getInputStream();
            // The same file name in the external storage root is used every time, so each download
            // overwrites the previous one.
            File file = new File(
                    Environment.getExternalStorageDirectory(),
                    "rainbow2c_show.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte buffer[] = new byte[1024];
            int len;
            int total = 0;
            // Each read of up to 1024 bytes is added to total; for example, after three full reads
            // total is 3072, and the label shows that formatted size over maxSize.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                String size = Formatter.formatFileSize(AppUtils.getForegroundActivity(), total);
                //获取当前下载量
                pd.setProgress(total);
                pd.setProgressNumberFormat(size + "/" + maxSize);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

}
