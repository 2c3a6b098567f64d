/*
 * Full-screen video host that starts in landscape and stacks two fragments: a VideoViewFragment in
 * video_view_container and a controller fragment chosen by class name from the launch extras. The
 * static start methods put that class name and an auto-play flag into the extras, and initFragment
 * adds the video fragment. The controller is created only when initVideoController, part of the
 * IVideoController interface, receives the VideoView. Orientation changes resize the container and
 * the VideoView between full-screen and a 16:9 half-screen size and toggle immersive system bars,
 * and the playback position is saved and restored across recreation.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.fragment.PublishPreviewControllerFragment;
import com.nortevan.rainbow2c.ui.fragment.VideoControllerFragment;
import com.nortevan.rainbow2c.ui.fragment.VideoViewFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ScreenUtils;

import tv.danmaku.ijk.media.player.VideoView;

/**
 * 视频播放Activity
 */
public class VideoPreviewActivity extends FragmentActivity implements VideoControllerFragment.IVideoController {


    private static final String EXTRA_CURRENT_TIME = "current_time"; //播放的位置
    private static final String EXTRA_AUTO_PLAY = "Shi_fou_zi_dong_bo_fang"; //是否自动播放
    private static final String EXTRA_VIDEO_CONTROLLER_FRAGMENT = "extra_video_controller_fragment";//视频控制浮层的Class名称


    public static final String EXTRA_VIDEO_PATH = "Shi_pin_de_di_zhi";//视频地址
    public static final String EXTRA_VIDEO_URI = "video_player_uri";//视频地址


    /**
     * The launch Bundle, passed unchanged to the construction of the controller fragment.
     */
    private Bundle mExtras;

    private FrameLayout mVideoViewContainer;
    /**
     * Null until initVideoController runs; getVideoView, onConfigurationChanged and the save and
     * restore methods all return or dereference it.
     */
    private VideoView mVideoView;

    private String mControllerFragmentName;//播放控制器的实现类名称
    /**
     * Starts false even though init requests landscape; it becomes true only when
     * onConfigurationChanged reports landscape.
     */
    private boolean isLandscape; //是否横屏

    private int fullScreenWidth; //全屏时获取的高
    private int fullScreenHeight; //全屏时获取的宽
    private int halfScreenWidth; //半屏时 获取的宽
    private int halfScreenHeight; //半屏时 获取的高
    private View decorView; //根View
    private View mDecorView;//根View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        init();
    }


    protected void init() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        // The volume keys adjust the music stream while this window is in front.
        getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);//关联声音键
        initVideoSize(); //初始化视频尺寸
        mDecorView = getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The FULLSCREEN bit clears when the system bars reappear, for example after a
                // swipe; in landscape they are hidden again at once.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (isLandscape) toggleSystemUI(false);
                }
            }
        });
        // start always supplies a Bundle, so this is non-null for launches made through start.
        mExtras = getIntent().getExtras();
        initFragment();
    }

    /**
     * 初始化显示视频的Fragment
     */
    private void initFragment() {

        // The class name written by start; null means initVideoController adds no controller.
        mControllerFragmentName = mExtras.getString(EXTRA_VIDEO_CONTROLLER_FRAGMENT);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mVideoViewContainer = (FrameLayout) findViewById(R.id.video_view_container);
        // Fails fast with a descriptive error if the layout lacks the container id.
        if (mVideoViewContainer == null) {
            throw new RuntimeException(getClass().getSimpleName() + " 需要VideoView容器： id 为 video_view_container 的 FrameLayout");
        }

        VideoViewFragment videoViewFragment = new VideoViewFragment();
        // commit is asynchronous, so the fragment is not yet attached when init returns.
        supportFragmentManager.beginTransaction().replace(R.id.video_view_container, videoViewFragment).commit();
    }

    /**
     * 初始化播放控制浮层Fragment
     *
     * @param videoView
     */
    @Override
    public void initVideoController(VideoView videoView) {
        // The view is stored first, so getVideoView works even when no controller fragment is
        // created.
        mVideoView = videoView;
        if (mControllerFragmentName != null) {
            // AppUtils builds the fragment from its class name and mExtras; a null result leaves
            // the controller container empty.
            Fragment fragmentInstance = AppUtils.getFragmentInstance(mControllerFragmentName, mExtras);
            if (fragmentInstance != null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.beginTransaction()
                        .replace(R.id.video_controller_container, fragmentInstance).commit();
            }
        }
    }

    @Override
    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 切换全屏/半屏
     */
    @Override
    public void toggleScreenOrientation() {
        // Requests the opposite orientation; isLandscape is updated later in
        // onConfigurationChanged, not here.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 全屏/半屏 切换初始化视频尺寸
     */
    private void initVideoSize() {

        // The full-screen pair swaps the screen dimensions for landscape; the half-screen height
        // is 9/16 of the width, e.g. a width of 1080 gives 1080*9/16 = 607 with integer division.
        fullScreenWidth = ScreenUtils.getScreenHeight();
        fullScreenHeight = ScreenUtils.getScreenWidth();
        halfScreenWidth = ScreenUtils.getScreenWidth();
        halfScreenHeight = halfScreenWidth * 9 / 16;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars again on return in landscape, since they may have been shown while
        // away.
        if (isLandscape) toggleSystemUI(false);
    }


    /**
     * 预览本地视频：PublishPreviewControllerFragment读EXTRA_VIDEO_PATH播放，"使用此视频"去发布确认。
     * duration放在发布确认页读的"extra_video_time"下。
     */
    public static void start(String path, String duration) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_VIDEO_PATH, path);
        extras.putString("extra_video_time", duration);
        start(AppUtils.getAppContext(), extras, PublishPreviewControllerFragment.class);
    }

    /**
     * 播放视频的入口方法
     */
    public static void start(Context context, Bundle extras, Class<? extends VideoControllerFragment> controllerFragmentClass) {
        // Auto-play defaults to true.
        start(context, extras, controllerFragmentClass, true);
    }

    /**
     * 需要控制是否自动播放的入口方法
     */
    public static void start(Context context, Bundle extras, Class<? extends VideoControllerFragment> controllerFragmentClass, boolean autoPlay) {
        // A null Bundle is replaced so the class name and flag can still be stored; a Bundle that
        // is passed in is modified in place.
        if (extras == null) {
            extras = new Bundle();
        }
        Intent intent = new Intent(context, VideoPreviewActivity.class);

        // The fully qualified class name is later read back in initFragment and given to
        // AppUtils.getFragmentInstance.
        extras.putString(EXTRA_VIDEO_CONTROLLER_FRAGMENT, controllerFragmentClass.getName());
        // The flag travels inside mExtras to the controller fragment with the other extras.
        extras.putBoolean(EXTRA_AUTO_PLAY, autoPlay);

        intent.putExtras(extras);
        AppUtils.startActivity(intent);
    }

    /**
     * 监测到 屏幕设置已更改时执行
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both layout param objects are edited in place and take effect through the requestLayout
        // calls below.
        ViewGroup.LayoutParams containerLayoutParams = mVideoViewContainer.getLayoutParams();
        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();

        // Recomputed from the new configuration; toggleScreenOrientation, onResume and the
        // visibility listener depend on this value.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {

            //全屏播放不需要下方layout的空间
            toggleSystemUI(false);

            containerLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            containerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;

            videoParams.height = ScreenUtils.getScreenWidth();
            videoParams.width = ScreenUtils.getScreenHeight();
            // setFixedSize gives the surface buffer the same dimensions as the layout params.
            mVideoView.getHolder().setFixedSize(videoParams.width, videoParams.height);
            mVideoViewContainer.requestLayout();
            mVideoView.requestLayout();
        } else {
            toggleSystemUI(true);
            containerLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            containerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Portrait uses the 16:9 size from initVideoSize, and the container wraps it.
            videoParams.height = halfScreenHeight;
            videoParams.width = halfScreenWidth;
            mVideoView.getHolder().setFixedSize(videoParams.width, videoParams.height);
            mVideoViewContainer.requestLayout();
            mVideoView.requestLayout();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position in milliseconds is read back in onRestoreInstanceState to seek the
        // recreated player.
        outState.putInt(EXTRA_CURRENT_TIME, mVideoView.getCurrentPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVideoView.seekTo(savedInstanceState.getInt(EXTRA_CURRENT_TIME));
    }


    @SuppressLint("InlinedApi")
    public void toggleSystemUI(boolean show) {

        @SuppressLint("InlinedApi")
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();


        // Navigation bar hiding: 0x0002
        newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Status bar hiding: 0x0004
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Sticky immersive mode
        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Subtracting acts as clearing here only because all three flags were just ORed in, so
        // each bit is set: from 0, the OR gives 0x0002|0x0004|0x1000 = 0x1006, and the
        // subtractions return 0; LAYOUT_HIDE_NAVIGATION is masked off because it may or may not be
        // set.
        if (show) {
            newUiOptions -= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //0x0002
            newUiOptions -= View.SYSTEM_UI_FLAG_FULLSCREEN;
            newUiOptions -= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            newUiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // In the hide case all three bits stay set, so both bars are hidden in sticky immersive
        // mode, where a swipe shows them only temporarily.
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

    }
}
