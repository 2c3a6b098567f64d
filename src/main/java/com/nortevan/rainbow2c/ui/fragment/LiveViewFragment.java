/*
 * Runs a live room screen that either publishes the camera as a stream or plays a live or recorded
 * stream, with chat, audience list, likes and gift animations on top. onCreateView builds an
 * AlivcMediaRecorder on the camera SurfaceView, then the getLive response decides the mode: the
 * room owner starts pushing after the server accepts the start, while others play the pull or
 * replay URL in RbVideoView. TIM group messages become DMEntity items that DMPlayTask feeds to the
 * chat list every 500 ms, and likes drive ZanPlayTask hearts. Gift files are downloaded to
 * external storage and read back to build JSON for LivesActivity.playGame.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.AlivcRecordReporter;
import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.bean.LiveInfo;
import com.nortevan.rainbow2c.bean.LiveUser;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.model.FollowNFansModel;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.TXIM.SDKHelper;
import com.nortevan.rainbow2c.ui.TXIM.TIMConstants;
import com.nortevan.rainbow2c.ui.activity.LiveEndActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.adapter.AudienceAdapter;
import com.nortevan.rainbow2c.ui.dianzan.HeartLayout;
import com.nortevan.rainbow2c.ui.fragment.dialog.LoadingDialog;
import com.nortevan.rainbow2c.ui.fragment.dialog.ShareDialogFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.DateUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UIUtils;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播推流/拉流
 */
public class LiveViewFragment extends Fragment {

    /**
     * The same code is checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Message.what used by playAssets' worker thread to hand its prepared map to msgHandler.
     */
    private static final int ASSETS_READY = 7;

    /**
     * Set only between surfaceCreated and surfaceDestroyed; onResume re-prepares the recorder only
     * while it is non-null.
     */
    private Surface mPreviewSurface;
    /**
     * Preview size from surfaceChanged. onSingleTapUp divides touch coordinates by these values,
     * so focus taps are ignored while either one is 0.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    private GestureDetector mDetector;
    private ScaleGestureDetector mScaleDetector;
    private static final String TAG = "LiveViewFragment";
    /**
     * Becomes true once startPush has run and stays true through pauses, so onSessionAttach and
     * onResume restart pushing after the recorder is prepared again, and onPause knows to stop it.
     */
    private boolean isRecording = false;
    /**
     * Recorder options filled in buildPush and applied by prepare in surfaceCreated and onResume;
     * surfaceCreated also reads camera-facing back out of it.
     */
    private Map<String, Object> mConfigure = new HashMap<>();
    /**
     * Must be set through setLiveId before onCreateView, because the getLive and start requests
     * read it.
     */
    private long liveId = 0;
    private AlivcMediaRecorder mMediaRecorder;
    private AlivcRecordReporter mRecordReporter;
    /**
     * Used as the output-resolution option; onIllegalOutputResolution reports it when the recorder
     * rejects it.
     */
    private int resolution = 4;
    private boolean screenOrientation = false; //false竖屏，true横屏
    private int cameraFrontFacing = 1; // 0:后置；1:前置；
    /**
     * Filled from the getLive response. Until then it is null, so onSessionAttach does not start a
     * push that cannot have a target.
     */
    private String pushUrl;
    private static final String[] permissionManifest = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    @BindView(R.id.live_surface)
    SurfaceView _CameraSurface;
    @BindView(R.id.video_view)
    RbVideoView mnViderPlayer;
    @BindView(R.id.live_backgroud)
    View mLiveBackgroud;
    @BindView(R.id.video_controller)
    FrameLayout videoController;
    @BindView(R.id.live_name)
    TextView liveName;
    @BindView(R.id.tv_audiences)
    TextView tvAudiences;
    @BindView(R.id.live_avatar)
    CustomRoundView liveAvatar;
    @BindView(R.id.hlvaudience)
    HorizontalListView hlvaudience;
    @BindView(R.id.listmessage)
    RecyclerView lvmessage;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.progressBar)
    SeekBar progressBar;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.video_chat)
    ImageView videoChat;
    @BindView(R.id.video_liwu)
    ImageView videoLiwu;
    @BindView(R.id.video_like)
    ImageView videoLike;
    @BindView(R.id.like)
    HeartLayout mHlAnim;
    @BindView(R.id.live_status)
    TextView liveStatus;
    @BindView(R.id.live_pause)
    ImageView livePause;
    /**
     * True until the first playback progress tick, which dismisses the loading dialog once and
     * then clears it.
     */
    private boolean flag = true;
    /**
     * Shown in onCreateView. It is dismissed by the first playback tick for viewers, or when the
     * push connection is established for the host.
     */
    private LoadingDialog customDialog;
    /**
     * Repeats timeRunnable every 200 ms on the thread that created the fragment.
     */
    protected Handler mTimeHandler = new Handler();
    /**
     * Moves work from timer, network and IM callbacks onto the fragment's creating thread; it also
     * schedules the IM login retry.
     */
    private Handler handler = new Handler();
    private LivesActivity activity;
    private UserAccount mUser;
    /**
     * The room owner's passport id from getLive. Lifecycle methods compare it with
     * mUser.passportId to choose between host and viewer behaviour, and it stays 0 until the
     * response arrives.
     */
    public long passportId;
    private ShareInfo shareInfo;
    /**
     * Save count returned by saveLayer in onDraw and restored in onDrawOver, which pairs the two
     * calls in each frame.
     */
    private int layerId;
    private Paint mPaint;
    private LinearGradient linearGradient;
    DMPlayTask dmPlayTask;
    private ZanPlayTask zanPlayTask;
    /**
     * Running total of likes counted from other accounts by the send-like branch.
     */
    private int zannumber;
    /**
     * Text holder for system lines built from custom messages. parseIMs makes a new one for each
     * custom element before queuing it.
     */
    TIMTextElem textElem;
    /**
     * IM account from the LiveInfo response. Custom-message branches compare each message's
     * imUserAccount against it to skip or target that account.
     */
    private String imUserAccount;
    /**
     * Epoch seconds taken at each IM login attempt. parseIMs drops messages with an earlier
     * timestamp, so history delivered on joining is not shown.
     */
    private long nowtime;

    public void setLiveId(long liveid) {
        this.liveId = liveid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveview, container, false);
        // Binding must come before buildPush and initVideoView because both use the injected
        // views. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        // Finished gift files go in gtest under external storage. downloadFile writes to gtesttmp
        // first and copies into gtest only after the whole body has been read.
        giftassetsDir = new File(Environment.getExternalStorageDirectory(), "gtest");
        tmpgiftassetsDir = new File(Environment.getExternalStorageDirectory(), "gtesttmp");
        tmpgiftassetsDir.mkdirs();
        mUser = AccountManager.getInstance().getCurrentAccount();
        activity = (LivesActivity) getActivity();
        // The dialog stays up until playback ticks or the push connection is established.
        customDialog = new LoadingDialog(AppUtils.getForegroundActivity(), "正在初始化房间");
        customDialog.show();
        // Both tasks are created here, but their timers only start in onResume.
        dmPlayTask = new DMPlayTask();
        zanPlayTask = new ZanPlayTask();
        // buildPush runs for every user, so viewers also get a recorder and camera surface
        // callback. pushVideo later hides that surface.
        buildPush();
        initVideoView();
        // Room status picks the mode. For 0 or 1, the owner pushes. For 1, other users play
        // pullurl. For 2, videourl is played, or, when it is empty, a dialog closes the foreground
        // activity. Status 0 for a non-owner leaves the screen as set up above, with the dialog
        // still showing.
        ApiFactory.getLiveService().getLive(liveId).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo data) {
                pushUrl = data.pushurl;
                passportId = data.passportid;
                Timber.e("主播id:" + data.passportid + ",用户id:" + mUser.passportId);
                Timber.e("推流地址为:" + data.pushurl);
                Timber.e("拉流地址为:" + data.pullurl);
                Timber.e("录播地址为：" + data.videourl);
                imUserAccount = data.imUserAccount;
                if (data.liveStatus == 0) {//未开播
                    liveStatus.setText("直播");
                    if (mUser.passportId == data.passportid) {//主播自身登录
                        pushLive(data);
                    }
                } else if (data.liveStatus == 1) {//直播中
                    liveStatus.setText("直播");
                    if (mUser.passportId == data.passportid) {//主播自身登录
                        pushLive(data);//主播推流
                    } else {//观众拉取主播的直播流
                        pushVideo(data, true, 1);
                    }

                } else if (data.liveStatus == 2) {//直播录制完成
                    if (StringUtils.isEmpty(data.videourl)) {//地址为空
                        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                                .title("温馨提示")
                                .content("录播正在处理，请稍后重试")
                                .canceledOnTouchOutside(false)
                                .positiveText("确定")
                                .negativeColor(Color.GRAY)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        AppUtils.getForegroundActivity().finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        liveStatus.setText("录播");
                        pushVideo(data, false, 2);
                    }
                }
            }
        });
        // Uses the activity's liveId rather than this fragment's. The result becomes userList,
        // which the IM join, leave and kick branches later edit, and the chat adapter is attached
        // only at this point.
        ApiFactory.getLiveService().getOnline(activity.liveId, 0).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<List<LiveUser>>() {
            @Override
            public void onSuccess(List<LiveUser> userList) {
                LiveViewFragment.this.userList = userList;
                setMessageAdapter(userList);
            }
        });
        // Downloads run on one background thread, one gift at a time. downloadFile skips any file
        // already present in giftassetsDir, so later visits fetch only new gifts.
        ApiFactory.getGiftApi().getGiftList().compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> gift) {
                glist = gift;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (GiftBean g : glist) {
                            downloadGiftImg(g);
                            downloadGiftPlist(g);
                        }
                    }
                }).start();
            }
        });
        return view;
    }

    /**
     * Fades out the top of the chat list. onDraw opens an offscreen layer, the rows draw into it,
     * then onDrawOver paints a vertical gradient with DST_IN so each row pixel keeps only the
     * gradient's alpha. Restoring the layer then composites the result onto the screen.
     */
    public void doTopGradualEffect() {
        if (lvmessage != null) {
            mPaint = new Paint();
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(xfermode);
            // Alpha runs from 0x00 at y=0 to 0xff at y=100. For example, a row pixel at y=50 keeps
            // about half its alpha, and CLAMP holds full opacity below 100.
            linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{
                    0x00000000,
                    0xff000000,},
                    null,
                    Shader.TileMode.CLAMP);
            lvmessage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);
                    mPaint.setXfermode(xfermode);
                    mPaint.setShader(linearGradient);
                    // Only the top 200 px are painted. Between 100 and 200 the clamped gradient is
                    // fully opaque, so rows there are unchanged.
                    canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    mPaint.setXfermode(null);
                    // Restoring to layerId composites the masked layer back. This relies on onDraw
                    // having saved it earlier in the same frame.
                    canvas.restoreToCount(layerId);
                }

                @Override
                public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(canvas, parent, state);
                    // Rows are drawn after onDraw, so they land in this layer and not directly on
                    // the canvas.
                    layerId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint
                            , Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });

        }
    }


    /**
     * Viewer setup. flag true hides the seek controls, as for a live pull, and false shows them
     * for a replay. It copies the share data used by the share button, swaps the camera surface
     * for the player, then starts the URL that matches liveStatus.
     */
    void pushVideo(LiveInfo data, boolean flag, int liveStatus) {
        if (flag) {
            videoController.setVisibility(View.GONE);
        } else {
            videoController.setVisibility(View.VISIBLE);
        }
        liveName.setText(data.title);
        tvAudiences.setText(data.userNum + "人");
        ImageUtils.loadCircleLive(this, data.avatar, liveAvatar);
        shareInfo = new ShareInfo();
        // data.shareInfo must be non-null here; the share dialog later reads this copy.
        shareInfo.description = data.shareInfo.description;
        shareInfo.image = data.shareInfo.image;
        shareInfo.url = data.shareInfo.url;
        shareInfo.title = data.shareInfo.title;
        _CameraSurface.setVisibility(View.GONE);
        mLiveBackgroud.setVisibility(View.GONE);
        mnViderPlayer.setVisibility(View.VISIBLE);
        // Any other liveStatus starts no playback and also skips showVideoUI, which only
        // setVideoUri calls.
        if (liveStatus == 1) {//直播
            setVideoUri(data.pullurl, data);
        } else if (liveStatus == 2) {//录播
            setVideoUri(data.videourl, data);
        }
    }

    /**
     * Host path. It shows the camera preview and tells the server the room is starting. Pushing
     * begins only in that call's onSuccess.
     */
    void pushLive(final LiveInfo data) {
        _CameraSurface.setVisibility(View.VISIBLE);
        mnViderPlayer.setVisibility(View.GONE);
        ApiFactory.getLiveService().start(liveId, data.imUserAccount).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer live) {
                startPush();//开始推流直播
            }
        });
    }

    @OnClick(R.id.video_close)
    void close() {
        // The positive button finishes the foreground activity, which takes this fragment through
        // onPause and onDestroy. The negative button only closes the dialog.
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("温馨提示")
                .content("您确定要退出直播间吗?")
                .positiveText("残忍退出")
                .negativeText("再看一会儿")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppUtils.getForegroundActivity().finish();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    void buildPush() {
        // On API 23 and above, camera and audio permission are requested before the recorder is
        // built.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionCheck();
        }
        // 旋转录制Activity
        AppUtils.getForegroundActivity().setRequestedOrientation(screenOrientation ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The surface callback prepares the recorder once the preview surface exists, so the
        // options stored below take effect there, not here.
        _CameraSurface.getHolder().addCallback(_CameraSurfaceCallback);
        // Every touch on the preview goes to the tap-to-focus and pinch-zoom detectors.
        _CameraSurface.setOnTouchListener(mOnTouchListener);
        mDetector = new GestureDetector(AppUtils.getForegroundActivity(), mGestureDetector);
        mScaleDetector = new ScaleGestureDetector(AppUtils.getForegroundActivity(), mScaleGestureListener);
        // The recorder is created before any push URL is known; startRecord later receives
        // pushUrl.
        mMediaRecorder = AlivcMediaRecorderFactory.createMediaRecorder();
        mMediaRecorder.init(AppUtils.getForegroundActivity());
        mRecordReporter = mMediaRecorder.getRecordReporter();
        mMediaRecorder.setOnRecordStatusListener(mRecordStatusListener);
        mMediaRecorder.setOnNetworkStatusListener(mOnNetworkStatusListener);
        mMediaRecorder.setOnRecordErrorListener(mOnErrorListener);
        mMediaRecorder.addFlag(1);
        mConfigure.put("camera-facing", cameraFrontFacing);
        mConfigure.put("max-zoom-level", 3);
        mConfigure.put("output-resolution", resolution);
        mConfigure.put("max-video-bitrate", 800000);
        mConfigure.put("frame-rate", 25);
        // The rotation follows the locked orientation: 90 for landscape and 0 for portrait.
        mConfigure.put("display-rotation", screenOrientation ? 90 : 0);
        mConfigure.put("exposure-compensation", 20);
    }

    private void startPush() {
        try {
            // Any exception from startRecord is swallowed, and isRecording is still set
            // afterwards, so onSessionAttach and onResume will try to start again.
            mMediaRecorder.startRecord(pushUrl);
        } catch (Exception e) {

        }
        isRecording = true;
    }

    protected void setVideoUri(String uri, LiveInfo data) {
        // A non-empty URI starts playback and the 200 ms progress loop. An empty one shows a toast
        // and finishes the activity. showVideoUI runs in both cases.
        if (!StringUtils.isEmpty(uri)) {
            mnViderPlayer.setVideoURI(Uri.parse(uri));
            mnViderPlayer.requestFocus();
            mnViderPlayer.start();
            mTimeHandler.post(timeRunnable);
        } else {
            ToastUtils.showSafeToast("视频地址不存在");
            getActivity().finish();
        }
        showVideoUI(data);
    }


    /**
     * 初始化mnViderPlayer
     */
    protected void initVideoView() {
        mnViderPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The duration in ms becomes the seek bar maximum, so progress values are playback
                // positions in ms.
                progressBar.setMax((int) mp.getDuration());
                endTime.setText(DateUtils.stringForTime(mp.getDuration()));
            }
        });
        mnViderPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {//视屏播放完毕移除
                // Stopping the loop here leaves the bar at the end position; onResume restarts the
                // loop only if the player is playing again.
                mTimeHandler.removeCallbacks(timeRunnable);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The setProgress calls from timeRunnable arrive
                // with fromUser false, so they never loop back into seekTo.
                if (fromUser) {//如果是用户触发
                    mnViderPlayer.seekTo(progress);
                    progressBar.setProgress(progress);
                    startTime.setText(DateUtils.stringForTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 更新进度条
     */
    protected Runnable timeRunnable = new Runnable() {
        // Reschedules itself first and then copies the player position into the seek bar and the
        // start label. It keeps running until onCompletion or onPause removes it.
        @Override
        public void run() {
            mTimeHandler.postDelayed(this, 200);
            progressBar.setProgress(mnViderPlayer.getCurrentPosition());
            startTime.setText(DateUtils.stringForTime(mnViderPlayer.getCurrentPosition()));
            // Only the first tick dismisses the loading dialog, so later ticks do not touch it.
            if (flag) {
                customDialog.dismiss();
                flag = false;
            }
        }
    };

    void showVideoUI(LiveInfo data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getForegroundActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, index 0 sits at the bottom. refreshMessageList inserts new lines at
        // index 0 and scrolls there, so the newest message is always at the bottom.
        linearLayoutManager.setReverseLayout(true);
        lvmessage.setLayoutManager(linearLayoutManager);
        doTopGradualEffect();
    }

    private void setMessageAdapter(List<LiveUser> list) {
        // The chat adapter shows mList, not the list parameter; the parameter only feeds the
        // audience strip.
        lvmessage.setAdapter(new CommonAdapter<FollowNFansModel>(AppUtils.getAppContext(), R.layout.item_bubble, mList) {
            @Override
            protected void convert(ViewHolder holder, FollowNFansModel o, int position) {
                // o.b carries the isMy value from refreshMessageList, so the user's own lines show
                // in the selected state.
                holder.getView(R.id.tv_bubble).setSelected(o.b);
                ((TextView) holder.getView(R.id.tv_bubble)).setText(Html.fromHtml(o.text));
            }
        });

        hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), list, this));
    }

    /**
     * Newest-first chat lines as HTML strings. refreshMessageList is the only writer and keeps the
     * list at no more than 100 entries.
     */
    List<FollowNFansModel> mList = new ArrayList<>();


    private GestureDetector.OnGestureListener mGestureDetector = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Converts the tap to a 0..1 focus point. For example, a tap at (540, 480) on a
            // 1080x1920 preview focuses at (0.5, 0.25).
            if (mPreviewWidth > 0 && mPreviewHeight > 0) {
                float keyX = motionEvent.getX() / mPreviewWidth;
                float keyY = motionEvent.getY() / mPreviewHeight;
                mMediaRecorder.focusing(keyX, keyY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Both detectors see every event, and returning true consumes it so the surface keeps
            // receiving the rest of the gesture.
            mDetector.onTouchEvent(motionEvent);
            mScaleDetector.onTouchEvent(motionEvent);

            return true;
        }
    };
    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            // Each incremental scale factor goes straight to the recorder while the pinch is in
            // progress.
            mMediaRecorder.setZoom(scaleGestureDetector.getScaleFactor(), null);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }
    };

    private void permissionCheck() {
        //Android版本号大于23时才需要动态验证权限
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        //检查权限
        for (String permission : permissionManifest) {
            // Any single missing permission marks the whole set as denied.
            if (PermissionChecker.checkSelfPermission(AppUtils.getForegroundActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCheck = PackageManager.PERMISSION_DENIED;
            }
        }
        //未全部授权则申请权限
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, through the foreground activity rather than
            // through the fragment.
            ActivityCompat.requestPermissions(AppUtils.getForegroundActivity(), permissionManifest, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 设置事件监听
     */
    private final SurfaceHolder.Callback _CameraSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keep-screen-on lasts as long as this surface exists.
            holder.setKeepScreenOn(true);
            mPreviewSurface = holder.getSurface();
            // Preparing needs the surface, so it happens here rather than in buildPush.
            mMediaRecorder.prepare(mConfigure, mPreviewSurface);
            if ((Integer) mConfigure.get("camera-facing") == 1) {
                mMediaRecorder.addFlag(1);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The stored size is what onSingleTapUp divides by to get the focus point.
            mMediaRecorder.setPreviewSize(width, height);
            mPreviewWidth = width;
            mPreviewHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The recorder is stopped and reset with the surface. The next surfaceCreated or
            // onResume prepares it again, and isRecording is left set so pushing resumes.
            mPreviewSurface = null;
            mMediaRecorder.stopRecord();
            mMediaRecorder.reset();
        }
    };
    private OnRecordStatusListener mRecordStatusListener = new OnRecordStatusListener() {
        @Override
        public void onDeviceAttach() {

        }

        @Override
        public void onDeviceAttachFailed(int i) {

        }

        @Override
        public void onSessionAttach() {//准备完成
            Timber.e("走到=onSessionAttach");

            // Pushing resumes only if a push was already requested and the URL is known; the
            // preview is then focused at its centre.
            if (!TextUtils.isEmpty(pushUrl) && isRecording) {
                mMediaRecorder.startRecord(pushUrl);
            }
            mMediaRecorder.focusing(0.5f, 0.5f);
        }

        @Override
        public void onSessionDetach() {

        }

        @Override
        public void onDeviceDetach() {

        }

        @Override
        public void onIllegalOutputResolution() {
            Log.d(TAG, "selected illegal output resolution");
            // The toast uses getActivity, which is non-null only while the fragment is attached.
            Toast.makeText(getActivity(), "选择输出分辨率过大", Toast.LENGTH_SHORT).show();
        }
    };
    private OnNetworkStatusListener mOnNetworkStatusListener = new OnNetworkStatusListener() {
        @Override
        public void onNetworkBusy() {
            // The toast sits at the top and centred; the message view is looked up as
            // android.R.id.message inside the toast's own view and centred too.
            Toast toast = Toast.makeText(getActivity(), "当前网络状态极差，已无法正常流畅直播，确认要继续直播吗？", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setGravity(Gravity.CENTER);
            toast.show();
            Log.d("LiveRecord", "=== onNetworkBusy ===");
        }

        @Override
        public void onNetworkFree() {
            Log.d(TAG, "=== onNetworkFree ===");
        }

        @Override
        public boolean onNetworkReconnect() {
            return true;
        }

        @Override
        public void onConnectionStatusChange(int status) {
            // Status values are matched to the log labels beside them. The established case clears
            // the loading dialog and background cover, and the closed case stops recording but
            // leaves isRecording set.
            switch (status) {
                case 1:
                    Log.d("LiveRecord", "=== AlivcStatusCode.STATUS_CONNECTION_START ===");
                    ToastUtils.showSafeToast("正在连接视频服务器...");
                    break;
                case 2:
                    Log.d("LiveRecord", "=== AlivcStatusCode.STATUS_CONNECTION_ESTABLISHED ===");
                    ToastUtils.showSafeToast("服务器连接成功，开始推流");
                    customDialog.dismiss();
                    mLiveBackgroud.setVisibility(View.GONE);
                    break;
                case 4:
                    Log.d("LiveRecord", "=== AlivcStatusCode.STATUS_CONNECTION_CLOSED ===");
                    ToastUtils.showSafeToast("断开服务器连接(连麦关闭)");
                    mMediaRecorder.stopRecord();
                    break;
            }
        }
    };
    private OnLiveRecordErrorListener mOnErrorListener = new OnLiveRecordErrorListener() {
        @Override
        public void onError(int arg) {

            // Each listed code maps to its own toast and -1 shows nothing; any other code is
            // logged and shown as a generic connection error.
            switch (arg) {
                case -1313558101:
                    Log.i("LiveRecord", "==== live auth failed, need new auth key ====");
                    ToastUtils.showSafeToast("推流器错误：身份验证失败");
                    break;
                case -110:
                    ToastUtils.showSafeToast("推流器错误：连接服务器超时");
                    break;
                case -104:
                    ToastUtils.showSafeToast("推流器错误：连接已关闭");
                    break;
                case -101:
                    ToastUtils.showSafeToast("推流器错误：无法访问网络");
                    break;
                case -32:
                    ToastUtils.showSafeToast("推流器错误：通信管道错误");
                    break;
                case -22:
                    ToastUtils.showSafeToast("推流器错误：参数错误");
                    break;
                case -12:
                    ToastUtils.showSafeToast("推流器错误：内存溢出");
                    break;
                case -5:
                    ToastUtils.showSafeToast("推流器错误：I/O错误");
                    break;
                case -1:
                    break;
                default:
                    Log.i("LiveRecord", "=== Live stream connection error-->" + arg + " ===");
                    ToastUtils.showSafeToast("直播连接错误");
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // Both timers restart on every resume, and each start replaces the previous timer.
        super.onResume();
        zanPlayTask.start();
        dmPlayTask.start();
        if (mUser.passportId == passportId) {//自己
            // For the host, the recorder is prepared again if the surface survived, and pushing
            // restarts if it had begun.
            if (mPreviewSurface != null) {
                mMediaRecorder.prepare(mConfigure, mPreviewSurface);
                Log.d("AlivcMediaRecorder", " onResume==== isRecording =" + isRecording + "=====");
                if (isRecording) {
                    mMediaRecorder.startRecord(pushUrl);
                }
            }
        } else {//观众
            // For a viewer, the progress loop restarts only if the player is already playing.
            if (mnViderPlayer != null && mnViderPlayer.isPlaying()) {
                mTimeHandler.postDelayed(timeRunnable, 0);
            }
            // This toggles playback. Because onPause paused the player, this normally restarts it,
            // but a player that is still playing is paused instead.
            doPauseResume();
        }

    }

    public void pause() {
        // Only pauses; resuming goes through doPauseResume.
        if (mnViderPlayer != null) {
            mnViderPlayer.pause();
        }
    }

    @OnClick({R.id.live_pause, R.id.video_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_pause:
                doPauseResume();
                break;
            case R.id.video_share:
                // The dialog receives the shareInfo copied in pushVideo. It is null until then.
                ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                shareDialogFragment.setShare(shareInfo);
                shareDialogFragment.show(AppUtils.getForegroundActivity().getFragmentManager(), "ShareDialogFragment");
                break;
        }
    }

    public void doPauseResume() {
        // The selected state of livePause mirrors the player: selected means paused.
        if (mnViderPlayer.isPlaying()) {
            mnViderPlayer.pause();
            livePause.setSelected(true);
        } else {
            mnViderPlayer.start();
            livePause.setSelected(false);
        }
    }

    @Override
    public void onPause() {
        // The host stops and resets the recorder but keeps isRecording, so onResume can restart
        // the push.
        if (mUser.passportId == passportId) {//自己释放
            if (isRecording) {
                mMediaRecorder.stopRecord();
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
            }
        } else {
            // A viewer stops the progress loop and pauses playback.
            mTimeHandler.removeCallbacks(timeRunnable);
            pause();
        }
        // While stopped, chat entries and like counts keep accumulating in the tasks until the
        // next resume.
        zanPlayTask.stop();
        dmPlayTask.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mUser.passportId != passportId) {

        }
        super.onDestroy();
        // The recorder is released for every user because buildPush created one regardless of
        // role.
        mMediaRecorder.release();
        dmPlayTask.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // One toast is shown per denied permission, with the string chosen by permission
                // name; other permission names are skipped.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        int toastTip = 0;
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            toastTip = R.string.no_camera_permission;
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                            toastTip = R.string.no_record_audio_permission;
                        }
                        if (toastTip != 0) {
                            Toast.makeText(AppUtils.getForegroundActivity(), toastTip, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            default:
                break;
        }
    }

    @OnClick(R.id.live_avatar)
    void clickLiveAvatar() {

    }

    @OnClick(R.id.video_liwu)
    void show() {

    }

    /**
     * Set just before each login attempt, so it is non-null by the time onSuccess runs quitGroup.
     */
    private User userInfo;
    // 当前用户所在的聊天群组会话
    private TIMConversation mGroupConversation;
    /**
     * Audience list from getOnline. The IM join, leave and kick branches insert or remove entries
     * and rebuild the AudienceAdapter.
     */
    List<LiveUser> userList;
    private List<GiftBean> glist;
    /**
     * Switched off and on by the chat-deny and chat-allow messages aimed at imUserAccount.
     */
    private boolean isSend;


    /**
     * 退出登录
     */
    public void logoutServer() {
        // The listener is removed before logout so parseIMs gets nothing afterwards.
        if (msgListeners != null) {
            TIMManager.getInstance().removeMessageListener(msgListeners);
            TIMManager.getInstance().logout();
            Timber.e("退出登录");
        }
    }


    /**
     * 发送信息
     */
    public void sendText(String str, String type) {
        Log.i("TagA", "sendText:" + str.length());
        // Empty text sends nothing.
        if (!str.equals("")) {
            try {
                // The limit is checked in UTF-8 bytes, not characters. For example, with a
                // 1024-byte limit, 400 CJK characters at 3 bytes each (1200 bytes) are refused.
                byte[] bytes = str.getBytes("utf8");
                if (bytes.length > TIMConstants.MAX_TEXT_MSG_LENGTH) {
                    ToastUtils.showSafeToast("消息太长，最多1024个字符");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(str);
            // A non-zero result means the element was not added, so nothing is sent.
            int iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d("TagA", "add element error:" + iRet);
                return;
            }
            sendMsgContent(msg, type);
            Log.i("TagA", "msg:" + msg.getElement(0).toString());
        }
    }

    /**
     * 发送消息
     */
    public void sendMsgContent(TIMMessage msg, final String type) {
        Log.d("TagA", "ready send  msg");
        // Type sharelive ignores msg and sends a new custom element whose description is
        // sharelive; any other type sends msg unchanged.
        if ("sharelive".equals(type)) {
            TIMMessage tim = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("sharelive");
            // The conversation is checked before the element is added, so no send is attempted
            // without a group.
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
                return;
            }
            int iRet = tim.addElement(elem);
            if (iRet == 0) {
                mGroupConversation.sendMessage(tim, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + desc);
                        // desc is remapped only for the log; the user always sees the same generic
                        // failure toast.
                        if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            desc = "消息太长";
                        } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            desc = "对方账号不存在或未登陆过！";
                        } else if (code == 10016) {
                            desc = "非法字符";
                        }
                        Log.e("TagA", "send message failed1. code: " + code + " errmsg1: " + desc);
                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {//发送消息成功
                        Log.e("TagA", "Send text Msg ok1");
                    }
                });
            }
        } else {
            Log.i("TagA", "conversation:" + mGroupConversation + "msg:" + msg);
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
            } else {
                mGroupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        try {
                            Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + desc);
                            if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                                desc = "消息太长";
                            } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                                desc = "对方账号不存在或未登陆过！";
                            } else if (code == 10016) {
                                desc = "非法字符";
                            }
                            Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + desc);
                            ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                        } catch (Exception e) {
                            Log.e("TagA", "Exceptionhello:" + e.getMessage());
                        }

                    }

                    @Override
                    public void onSuccess(TIMMessage message) {//发送消息成功
                        Timber.e("消息发送成功！");
                        // The user's own line is queued only after this fetch succeeds, and its
                        // text comes from the sent message. If the fetch fails, the line is not
                        // shown.
                        mGroupConversation.getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                            @Override
                            public void onError(int i, String s) {
                                Log.i("TagA", "code:" + i + ",String:" + s);

                            }

                            @Override
                            public void onSuccess(List<TIMMessage> timMessages) {
                                // Element 0 is cast to text. sendText builds messages whose first
                                // element is the text element.
                                Timber.e("收到消息_自己发的" + ((TIMTextElem) message.getElement(0)).getText());
                                DMEntity dmEntity = new DMEntity();
                                dmEntity.setIsMy(true);
                                dmEntity.setType(ISMY);
                                dmEntity.setElem((TIMTextElem) message.getElement(0));
                                dmPlayTask.set(dmEntity);
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * One queued chat line: its text element, whether it came from this user, and a type constant
     * that picks its formatting in refreshMessageList.
     */
    public class DMEntity {
        TIMTextElem elem;
        boolean isMy;
        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean getIsMy() {
            return isMy;
        }

        public TIMTextElem getElem() {
            return elem;
        }

        public void setIsMy(boolean isMy) {
            this.isMy = isMy;
        }

        public void setElem(TIMTextElem elem) {
            this.elem = elem;
        }
    }

    /**
     * These values pair with isMy in refreshMessageList, and a combination not handled there, such
     * as isMy true with ISUSER, adds nothing.
     */
    private static final int ISMY = 1;
    private static final int ISUSER = 2;
    private static final int GONGGAO = 3;
    private static final int SENDGIFT = 4;
    private static final int LIVEMESSAGE = 6;

    /**
     * Formats one entry as HTML and inserts it at index 0. ISMY and ISUSER text must contain an
     * '&' between name and body, because split[1] is read; for example, nick&hello becomes
     * nick:hello. Notices, live messages and gifts use the whole text.
     */
    private void refreshMessageList(@ColorInt int color, String msg, boolean isMy, int Type) {
        // At exactly 100 lines, the oldest line at the end is dropped first, so the list stays at
        // 100.
        if (mList.size() == 100) {
            mList.remove(mList.size() - 1);
        }
        String[] split = msg.split("&", 2);
        if (isMy && Type == ISMY) { //自己发的消息
            // Both parts are HTML-escaped before being wrapped in font tags, so angle brackets in
            // chat text show as text instead of acting as tags.
            mList.add(0, new FollowNFansModel("<font color=" + UIUtils.getColor(R.color.white) + ">" + TextUtils.htmlEncode(split[0]) + ":" + TextUtils.htmlEncode(split[1]) + "</font> ", isMy));
        } else if (!isMy && Type == ISUSER) {//用户发送的信息
            int nameColor = 0;
            // The value truncates to 1, 2 or 3, giving each user line one of three name colours at
            // random.
            switch ((int) (Math.random() * 3 + 1)) {//生成1~3随机数
                case 1:
                    nameColor = UIUtils.getColor(R.color.live_name_1);
                    break;
                case 2:
                    nameColor = UIUtils.getColor(R.color.live_name_2);
                    break;
                case 3:
                    nameColor = UIUtils.getColor(R.color.live_name_3);
                    break;
            }
            mList.add(0, new FollowNFansModel("<font color=" + nameColor + ">" + TextUtils.htmlEncode(split[0]) + ":</font> <font color=" + UIUtils.getColor(R.color.default_black) + ">" + TextUtils.htmlEncode(split[1]) + "</font> ", isMy));
        } else if (!isMy && Type == GONGGAO) {//公告
            mList.add(0, new FollowNFansModel("<font color=" + color + ">直播公告:</font> <font color=" + UIUtils.getColor(R.color.default_name) + ">" + TextUtils.htmlEncode(msg) + "</font> ", isMy));
        } else if (!isMy && Type == LIVEMESSAGE) {//直播消息
            mList.add(0, new FollowNFansModel("<font color=" + color + ">直播消息:</font> <font color=" + UIUtils.getColor(R.color.default_name) + ">" + TextUtils.htmlEncode(msg) + "</font> ", isMy));
        } else if (!isMy && Type == SENDGIFT) {//送礼物的消息
            mList.add(0, new FollowNFansModel("<font color=" + color + ">" + TextUtils.htmlEncode(msg) + "</font> ", isMy));
        }
        if (lvmessage.getAdapter() != null) {//适配器在在线用户返回后才设置，届时显示已加入mList的消息
            lvmessage.getAdapter().notifyDataSetChanged();
        }
        // Index 0 is the bottom of the reversed layout, so this keeps the newest line in view.
        lvmessage.scrollToPosition(0);

    }


    private TIMMessageListener msgListeners = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {//消息的内容都在list中，此处遍历就好了，遍历后就可以判断是否有自己想要的信息，如果有，就做相应的处理
            // The whole batch is parsed in this callback, and the views it touches are updated
            // from here.
            parseIMs(list);
            return false;
        }
    };

    private void parseIMs(List<TIMMessage> list) {
        Timber.e("当前用户的IM" + imUserAccount);
        // Walks the batch from last to first, and each message's elements in order.
        for (int m = list.size() - 1; m >= 0; m--) {
            for (int k = 0; k < list.get(m).getElementCount(); k++) {
                TIMElem elem = list.get(m).getElement(k);
                long elemTime = list.get(m).timestamp();//消息发送时间
                // Messages sent before the last login attempt, for example at nowtime - 5, are
                // skipped.
                if (elemTime >= nowtime) {
                    // Plain text from the group becomes an ISUSER chat line with random name
                    // colour.
                    if (elem.getType() == TIMElemType.Text) {//文本消息
                        DMEntity dmEntity = new DMEntity();
                        dmEntity.setIsMy(false);
                        dmEntity.setType(ISUSER);
                        dmEntity.setElem((TIMTextElem) elem);
                        dmPlayTask.set(dmEntity);
                    } else if (elem.getType() == TIMElemType.Custom) {//自定义消息
                        TIMCustomElem cm = (TIMCustomElem) elem;
                        // The custom element's description names the event, and its key/value data
                        // supplies the fields read below.
                        final String action = cm.getDesc();
                        final Map<String, String> data = SDKHelper.getCustomData(cm);
                        textElem = new TIMTextElem();
                        // live-start only logs the stream address.
                        if (action.equals("live-start")) {//直播开始
                            Timber.e("直播开始" + data.get("rtmp"));
                        } else if (action.equals("live-finish")) {//直播结束
                            Timber.e("直播结束");
                            // Opens the end screen, reports the finish to the server, and closes
                            // the foreground activity once that report succeeds.
                            LiveEndActivity.start(activity.liveId);
                            ApiFactory.getLiveService().finish(activity.liveId, imUserAccount).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<Integer>() {
                                @Override
                                public void onSuccess(Integer live) {
                                    AppUtils.getForegroundActivity().finish();
                                }
                            });
                        } else if (action.equals("live-notice")) {//直播公告
                            // The notice text is queued as a GONGGAO line.
                            textElem.setText(data.get("notice"));
                            DMEntity dmEntity = new DMEntity();
                            dmEntity.setIsMy(false);
                            dmEntity.setType(GONGGAO);
                            dmEntity.setElem(textElem);
                            dmPlayTask.set(dmEntity);
                        } else if (action.equals("user-num")) {//在线用户数量变化
                            tvAudiences.setText(data.get("userNum") + "人");
                        } else if (action.equals("user-join")) {//用户进入房间
                            tvAudiences.setText(data.get("userNum") + "人");
                            Timber.e(imUserAccount + data.get("imUserAccount"));
                            // The joining account is added and announced only when it differs from
                            // imUserAccount.
                            if (!(imUserAccount.equals(data.get("imUserAccount")))) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // tokenId, passportId and userNum are parsed from strings,
                                        // so they must be present and numeric or the parse throws.
                                        // The new user goes to the front of the strip.
                                        userList.add(0, new LiveUser(Long.parseLong(data.get("tokenId")), Long.parseLong(data.get("passportId")), data.get("nickName"), Integer.parseInt(data.get("userNum")), data.get("avatar"), data.get("imUserAccount")));
                                        hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LiveViewFragment.this));
                                    }
                                });
                                textElem.setText(data.get("nickName") + "进入了直播间");
                                DMEntity dmEntity = new DMEntity();
                                dmEntity.setIsMy(false);
                                dmEntity.setType(LIVEMESSAGE);
                                dmEntity.setElem(textElem);
                                dmPlayTask.set(dmEntity);
                            }
                        } else if (action.equals("user-leave")) {//用户离开房间
                            tvAudiences.setText(data.get("userNum") + "人");
                            Timber.e(userList.size() + "用户离开房间" + data.get("imUserAccount"));
                            for (int i = 0; i < userList.size(); i++) {
                                // Matches by passportId parsed with Integer.parseInt and compared
                                // with the long id. Each match is announced, removed and the strip
                                // rebuilt on the handler.
                                if (userList.get(i).getPassportId() == Integer.parseInt(data.get("passportId"))) {
                                    textElem.setText(userList.get(i).getNickName() + "离开了直播间");
                                    DMEntity dmEntity = new DMEntity();
                                    dmEntity.setIsMy(false);
                                    dmEntity.setType(LIVEMESSAGE);
                                    dmEntity.setElem(textElem);
                                    dmPlayTask.set(dmEntity);
                                    userList.remove(i);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LiveViewFragment.this));
                                        }
                                    });
                                }
                            }
                        } else if (action.equals("user-kickout")) {//用户被踢出房间
                            Timber.e("用户被踢出房间" + data.get("imUserAccount"));
                            // If the kicked account equals imUserAccount, the screen closes;
                            // otherwise the matching audience entry is removed and announced as a
                            // kick.
                            if (imUserAccount.equals(data.get("imUserAccount"))) {
                                ToastUtils.showSafeToast("您已被移出房主房间");
                                AppUtils.getForegroundActivity().finish();
                            } else {
                                for (int i = 0; i < userList.size(); i++) {
                                    if (userList.get(i).getPassportId() == Integer.parseInt(data.get("passportId"))) {
                                        textElem.setText(userList.get(i).getNickName() + "被主播踢出房间");
                                        DMEntity dmEntity = new DMEntity();
                                        dmEntity.setIsMy(false);
                                        dmEntity.setType(LIVEMESSAGE);
                                        dmEntity.setElem(textElem);
                                        dmPlayTask.set(dmEntity);
                                        userList.remove(i);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LiveViewFragment.this));
                                            }
                                        });
                                    }
                                }
                            }
                        } else if (action.equals("user-chat-deny")) {//用户被禁言
                            Timber.e("用户被禁言" + data.get("imUserAccount"));
                            // Mute and unmute only affect isSend and show a toast when they name
                            // imUserAccount.
                            if (imUserAccount.equals(data.get("imUserAccount"))) {
                                ToastUtils.showSafeToast("您已被禁言");
                                isSend = false;
                            }
                        } else if (action.equals("user-chat-allow")) {//用户被允许言
                            Timber.e("用户被允许言" + data.get("imUserAccount"));
                            if (imUserAccount.equals(data.get("imUserAccount"))) {
                                ToastUtils.showSafeToast("管理员恢复了您的发言权利");
                                isSend = true;
                            }
                        } else if (action.equals("send-gift")) {//用户送礼物
                            // A gift sent from imUserAccount produces neither a chat line nor an
                            // animation.
                            if (!(imUserAccount.equals(data.get("imUserAccount")))) {//送礼物不看自己
                                textElem.setText(data.get("nickName") + "送了主播" + data.get("giftNum") + "个" + data.get("giftName"));
                                DMEntity dmEntity = new DMEntity();
                                dmEntity.setIsMy(false);
                                dmEntity.setType(SENDGIFT);
                                dmEntity.setElem(textElem);
                                dmPlayTask.set(dmEntity);
                                // giftId and giftNum must be numeric; testSendGiftFlash picks the
                                // animation from the count.
                                testSendGiftFlash(Integer.parseInt(data.get("giftId")), Integer.parseInt(data.get("giftNum")));
                                Timber.e("用户送礼物" + data.get("giftName"));
                            }
                        } else if (action.equals("send-like")) {//用户点赞
                            // likeCount is parsed for every send-like message, but only counts
                            // from other accounts reach ZanPlayTask; for example, likeCount 5
                            // queues five hearts.
                            int number = Integer.parseInt(data.get("likeCount"));
                            int all = number + zannumber;
                            if (!(imUserAccount.equals(data.get("imUserAccount")))) { //不看自己点赞
                                Timber.e("用户点赞" + data.get("nickName"));
                                zanPlayTask.set(number);
                                zannumber = all;
                            }
                        }

                    }
                }
            }
        }


    }


    // 连接登录到IM服务器
    public void LoginToIMServer(final String appId, final String identify, final String userSig, final String GroupId) {
        // Logs in with the given identifier and signature. After login it leaves GroupId and
        // applies to join it again. A join success calls initTIMListener, error 10013 is handled
        // inline as already a member, and any other join error ends with a toast.
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(1693));
        user.setAppIdAt3rd(String.valueOf(1400012386));
        user.setIdentifier(identify);
        userInfo = new User();
        userInfo.setAccountType(String.valueOf(1693));
        userInfo.setAppIdAt3rd(appId);
        userInfo.setIdentifier(identify);
        ToastUtils.showSafeToast("正在连接消息服务器...");
        // nowtime is reset on every attempt, so retries also move the cut-off for old messages.
        nowtime = Long.valueOf(DateUtil.toEpochSeconds(DateUtil.getNow()));
        // appId must be a decimal integer string because it is parsed here.
        TIMManager.getInstance().login(Integer.parseInt(appId), user, userSig, new TIMCallBack() {// 发起登录请求
            @Override
            public void onError(int code, String desc) {// 登录失败，3秒后重试
                Timber.e("IMLogin fail ：%d, msg: %s", code, desc);
                Timber.e("==========123=========IMLogin fail ：%d, msg: %s", code, desc);
                Log.i("TagA", "加入聊天室失败:" + "错误码:" + code + ",错误提示:" + desc);
                // Retries the whole login every 3000 ms, with no limit on attempts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginToIMServer(appId, identify, userSig, GroupId);
                    }
                }, 3000);
                Timber.e("登陆失败");
            }

            @Override
            public void onSuccess() {
                ToastUtils.showSafeToast("消息服务器连接成功,正在加入消息群组...");
                if (userInfo != null) {
                    TIMGroupManager.getInstance().quitGroup(GroupId, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.i("TagA", "退出群组失败:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i("TagA", "退出群组成功");
                        }
                    });
                }
                // The join request is sent right away, without waiting for quitGroup's callback.
                TIMGroupManager.getInstance().applyJoinGroup(GroupId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {//加入失败
                        Timber.e("加入聊天室失败:错误码:" + code + ",错误提示:" + desc);
                        if (code == 10013) {//已经在群组中
                            // Treated like a successful join: the same conversation and listener
                            // set-up as initTIMListener.
                            mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupId);
                            TIMManager.getInstance().addMessageListener(msgListeners);
                            if (mGroupConversation == null) {
                                ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
                                return;
                            } else {
                                ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                            }
                        } else {
                            ToastUtils.showSafeToast("加入聊天室失败，错误码：" + code + ",错误信息：16908299");

                            return;
                        }
                    }

                    @Override
                    public void onSuccess() {//加入成功
                        Timber.e("加入聊天室成功GroupId:" + GroupId);
                        Timber.e("login,mGroupConversation:" + mGroupConversation);
                        initTIMListener(GroupId);//初始化TIM监听
                    }
                });
            }
        });
    }

    // 初始化TIM监听：设置群会话与消息监听
    public void initTIMListener(String chatRoomId) {
        // 设置群会话
        Timber.e("当前房间roomid: %s", chatRoomId);

        // Once this is set and msgListeners is added, sends can go out and parseIMs receives group
        // messages. A null conversation is only reported, and sends stay blocked.
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        // 设置消息监听
        TIMManager.getInstance().addMessageListener(msgListeners);
        if (mGroupConversation == null) {
            ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
        }
    }

    public void testSendGiftFlash(int giftId, int giftnum) {
        // Looks the gift up by id in glist, which getGiftList fills, and plays nothing for an
        // unknown id.
        GiftBean g = null;
        for (GiftBean g1 : glist) {
            if (g1.id == giftId) {
                g = g1;
                break;
            }
        }
        String js = "";
        // 按礼物数量选择动画类型
        if (g != null) {
            // The count picks the animation. Exactly 1 uses frame type 0; 99, 100, 300, 520, 999,
            // 1314 and 3344 use shape type 2; every other count uses type 3.
            if (1 == giftnum) {
                playAssets(g, "0", giftnum, js);
            } else if (99 == giftnum || 100 == giftnum || 300 == giftnum || 520 == giftnum || 999 == giftnum || 1314 == giftnum || 3344 == giftnum) {
                playAssets(g, "2", giftnum, js);
            } else {
                playAssets(g, "3", giftnum, js);
            }
        }
    }


    final Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The map comes from playAssets. Type -1, meaning missing files, matches no branch and
            // shows nothing.
            HashMap<String, String> data = (HashMap<String, String>) msg.obj;
            switch (msg.what) {
                case ASSETS_READY:
                    String type = data.get("type");
                    if (type.equals("2")) {
                        JSONObject shapeJson = new JSONObject();
                        try {
                            // For example, count 520 reads the asset shape/520.txt; a file that
                            // cannot be read gives an empty shape string.
                            String shape = getFromAssets("shape/" + data.get("num") + ".txt");
                            shapeJson.put("image", data.get("img"));
                            shapeJson.put("shape", shape);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String shapeParams = shapeJson.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(2, shapeParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("3")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("image", data.get("img"));
                            // num is the count already clamped by playAssets, so a gift of 150
                            // scatters 101 images.
                            jsonObject.put("imageNum", Integer.parseInt(data.get("num")));
                            jsonObject.put("minX", 500);
                            jsonObject.put("minY", 500);
                            jsonObject.put("maxX", 1700);
                            jsonObject.put("maxY", 1100);
                            jsonObject.put("delaydismiss", 1);
                            jsonObject.put("ratio", 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(3, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("0")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String id = data.get("prefix");
                            String plist = data.get("img");
                            // The frame count comes from the downloaded plist, and the plist path
                            // is sent as plistName.
                            int num = getImgNum(id + ".plist");
                            jsonObject.put("plistName", plist);
                            jsonObject.put("imageName", id + "00");
                            jsonObject.put("imageNum", num);

                            jsonObject.put("posX", 400);
                            jsonObject.put("posY", 800);

                            jsonObject.put("delay", 0.1);
                            jsonObject.put("delaydismiss", 0.2);
                            jsonObject.put("ratio", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(0, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Checks files on a worker thread, then posts a map to msgHandler. Type 0 needs both the plist
     * and the image in giftassetsDir, other types need only the image, and a missing file turns
     * the type into -1.
     */
    public void playAssets(final GiftBean g, final String aniType, final int num, final String info) {
        new Thread() {
            public void run() {
                int newNum = num;
                HashMap<String, String> data = new HashMap<String, String>();
                boolean fileExists;
                boolean imgExists = true;
                if (aniType.equals("0")) {//动画
                    String plistName = GiftBean.getFileName(g.plist);
                    File file = new File(giftassetsDir, plistName);
                    fileExists = file.exists();
                    File file_img = new File(giftassetsDir, GiftBean.getFileName(g.image));
                    // The prefix is the plist file name before its first dot; for example,
                    // rose.plist gives rose. The img entry holds the plist path here.
                    data.put("prefix", plistName.split("\\.")[0]);
                    imgExists = file_img.exists();
                    String absPath = file.getAbsolutePath();
                    data.put("img", absPath);
                } else {
                    String imgName = GiftBean.getFileName(g.image);
                    File file = new File(giftassetsDir, imgName);
                    fileExists = file.exists();
                    data.put("prefix", GiftBean.getFileName(g.plist).split("\\.")[0]);
                    data.put("img", file.getAbsolutePath());
                    // For non-frame types, counts above 100 are clamped to 101 unless they are
                    // 300, 520, 999, 1314 or 3344. For example, 150 becomes 101 and 99 stays 99.
                    if (3344 != num && 1314 != num && 999 != num && 520 != num && 300 != num) {
                        if (num > 100) {
                            newNum = 101;
                        }
                    }
                }
                if (fileExists && imgExists) {//存在
                    data.put("type", aniType);
                } else {//不存在
                    data.put("type", "-1");
                }
                data.put("num", String.valueOf(newNum));
                data.put("info", info);
                msgHandler.obtainMessage(ASSETS_READY, data).sendToTarget();
            }
        }.start();

    }

    public int getImgNum(String fileName) {
        // Counts the occurrences of <key>frame</key> in the plist as the number of frames; a file
        // that cannot be read counts as 0.
        String res = "";
        try {
            File file = new File(giftassetsDir, fileName);
            FileInputStream in = new FileInputStream(file);
            byte[] b = new byte[(int) file.length()];
            in.read(b);
            in.close();
            res = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算图片张数
        Pattern p = Pattern.compile("<key>frame</key>");
        Matcher m = p.matcher(res);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }

    public String getFromAssets(String fileName) {
        // Joins the asset's lines without separators and returns an empty string on any failure.
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(activity.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }


    /**
     * The folder where gift files are kept once downloaded. downloadFile and playAssets both treat
     * a file being present here as already downloaded.
     */
    File giftassetsDir;
    /**
     * Staging folder where each download is written before it is copied into giftassetsDir.
     */
    File tmpgiftassetsDir;

    void downloadGiftPlist(GiftBean g) {
        downloadFile(g.plist, GiftBean.getFileName(g.plist));
    }


    void downloadFile(String path, String name) {
        File file_img = new File(giftassetsDir, name);
        // A name already present in giftassetsDir is never fetched again.
        boolean exists = file_img.exists();
        System.out.println("_down------>" + file_img.getAbsolutePath() + ":" + (exists ? "exists" : "noexists"));
        if (!exists) {
            File tmp = new File(tmpgiftassetsDir, name);
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only an HTTP 200 response is saved. A failure before the copy leaves
                // giftassetsDir unchanged, so the next run tries again.
                conn.setConnectTimeout(15 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(tmp);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    is.close();
                    fos.close();
                    copyfile(tmp, file_img, true);
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void downloadGiftImg(GiftBean g) {
        // Fetches the gift's png and its image file; the plist comes from downloadGiftPlist.
        downloadFile(g.png, GiftBean.getFileName(g.png));
        downloadFile(g.image, GiftBean.getFileName(g.image));
    }

    void copyfile(File fromFile, File toFile, Boolean rewrite) {
        // Returns without copying unless the source is a readable file. The destination folder is
        // created if needed, and with rewrite true any existing target is deleted first. Errors
        // during the copy are only logged.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            Log.e("readfile", ex.getMessage());
        }
    }

    public class DMPlayTask {
        /**
         * Limits how fast chat lines reach the list. set enqueues entries from IM and send
         * callbacks, and a Timer thread takes one every 500 ms for addDanmaku, so at most two
         * lines a second appear.
         */
        Timer timer;

        Queue<String> dmlist = new LinkedList<String>();
        Queue<DMEntity> dmEntityQueue = new LinkedList<>();

        public void start() {
            // A cancelled Timer cannot be rescheduled, so each start cancels the old one and
            // builds a new one; repeated resumes leave a single poller.
            stop();
            timer = new Timer();
            timer.schedule(new ShowTask(), 0, 500);
        }

        public void stop() {
            if (timer != null) {

                timer.cancel();
            }
        }

        public void set(DMEntity dm) {
            int size = dmEntityQueue.size();
            Log.i("DMPlayTask", "set,size---->" + size);
            // With more than 15 waiting, the backlog is dropped; for example, at 16 queued the
            // queue empties and the new entry becomes the only one.
            if (size > 15) {//超过15个用户弹幕，则清理~
                dmEntityQueue.clear();
            }
            dmEntityQueue.offer(dm);

        }

        public void clear() {
            // Clears dmlist only; entries already in dmEntityQueue stay queued.
            dmlist.clear();
        }

        class ShowTask extends TimerTask {
            @Override
            public void run() {
                int size = dmEntityQueue.size();
                Log.i("DMPlayTask", "run,size---->" + size);
                if (size > 0) {
                    DMEntity dmEntity = dmEntityQueue.poll();
                    if (dmEntity != null) {
                        addDanmaku(dmEntity);//添加列表项
                    }
                }

            }
        }
    }

    private void addDanmaku(final DMEntity dmEntity) {
        // The timer thread cannot touch views, so formatting and the list update are posted to the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshMessageList(UIUtils.getColor(R.color.default_font), dmEntity.getElem().getText(), dmEntity.getIsMy(), dmEntity.getType());
            }
        });
    }

    public class ZanPlayTask {
        /**
         * Turns like counts into floating hearts. set adds to a pending count only while it is
         * below 150. Each 500 ms tick takes one and posts a heart 100 to 300 ms later. For
         * example, set(5) from 0 gives five hearts over about 2.5 s, and set(10) at 148 reaches
         * 158, after which sets are ignored until it falls below 150.
         */
        Timer timer;
        int _num = 0;

        public void start() {
            stop();
            timer = new Timer();
            timer.schedule(new ShowTask(), 0, 500);
        }

        public void stop() {
            if (timer != null) {
                timer.cancel();
            }
        }

        public void set(int num) {
            if (_num < 150) {
                _num += num;
            }
        }

        class ShowTask extends TimerTask {

            @Override
            public void run() {
                if (_num != 0) {
                    _num--;
                    // The millisecond clock modulo 3, plus 1, gives 1 to 3, so the heart appears
                    // after 100, 200 or 300 ms.
                    int ms = (int) (System.currentTimeMillis() % 3) + 1;
                    handler.postDelayed(postRun, ms * 100);
                }
            }
        }

        Runnable postRun = new Runnable() {
            @Override
            public void run() {
                // The value is 1 to 7. Cases 1 to 6 add a heart in one of six colours, and 7 adds
                // none.
                switch ((int) (Math.random() * 7 + 1)) {//生成1~7随机数
                    case 1:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_1), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 2:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_2), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 3:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_3), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 4:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_4), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 5:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_5), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 6:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_6), R.drawable.heart2, R.drawable.heart0);
                        break;
                }
            }
        };
    }

    /**
     * Holds the account type, app id and identifier set at each login attempt.
     */
    class User {
        private String accountType = "";

        private String appIdAt3rd = "";

        private String identifier = "";

        public String getAccountType() {
            return accountType;
        }

        public String getAppIdAt3rd() {
            return appIdAt3rd;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setAppIdAt3rd(String appIdAt3rd) {
            this.appIdAt3rd = appIdAt3rd;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
    }
}
