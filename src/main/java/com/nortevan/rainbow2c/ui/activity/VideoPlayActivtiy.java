/*
 * Plays one video identified by a numeric id passed in the launching Intent, and shows its title,
 * avatar, viewer count and a seekable progress bar. init reads the id, hides mnViderPlayer and
 * mLiveBackgroud, sets up the player callbacks and the message list, and then fires three network
 * calls: one registers the view, one fetches the viewer count, and one fetches the video and hands
 * its URL to setVideoUri. setVideoUri starts playback and the 200 ms timeRunnable loop, which
 * keeps the SeekBar and elapsed-time text in step with autoView, while the prepared callback sets
 * the SeekBar's range to the duration. Launch it through the static start method, which rejects id
 * 0.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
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
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.VideoCountBean;
import com.nortevan.rainbow2c.bean.VideoInfo;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.nortevan.rainbow2c.view.RbVideoViewAuto;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivtiy extends BaseActivity {

    @BindView(R.id.video_view)
    RbVideoView mnViderPlayer;
    @BindView(R.id.auto_view)
    RbVideoViewAuto autoView;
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
    @BindView(R.id.live_status)
    TextView liveStatus;
    @BindView(R.id.live_pause)
    ImageView livePause;
    @BindView(R.id.video_share)
    ImageView liveShare;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;


    /**
     * linearGradient and mPaint are created in doTopGradualEffect and shared by the list
     * decoration's onDraw and onDrawOver.
     */
    private LinearGradient linearGradient;
    private Paint mPaint;
    /**
     * Carries the save count from saveLayer in onDraw to restoreToCount in onDrawOver, so the two
     * callbacks must pair within each frame.
     */
    private int layerId;


    /**
     * Intent extra key written by start and read by init.
     */
    private static String EXTRA_VIDEO_ID = "video_id";
    private long videoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void init() {

        // Defaults to 0 when the extra is missing; start never launches with 0, but a launch that
        // bypasses start would request id 0.
        videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, 0);

        mLiveBackgroud.setVisibility(View.GONE);
        mnViderPlayer.setVisibility(View.GONE);
        videoController.setVisibility(View.VISIBLE);
        // The player listeners are registered before any URI is set, so the prepared callback is
        // in place before playback can begin.
        initVideoView();
        showVideoUI();

        // The three requests are independent and their callbacks may arrive in any order; only
        // getVideo drives playback.
        setWatch();
        getVideoCount();
        getVideo();
    }


    private void getVideo() {
        // Only onSuccess is overridden here, so failure handling is whatever CommonSubscriber does
        // by default.
        ApiFactory.getVideoApi().getVideo(videoId).compose(new CommonTransformer<VideoInfo>()).subscribe(new CommonSubscriber<VideoInfo>() {
            @Override
            public void onSuccess(VideoInfo video) {
                // An empty videourl makes setVideoUri finish the activity, yet the title and
                // avatar lines after it still run.
                setVideoUri(video.videourl);
                liveName.setText(video.title);
                ImageUtils.loadCircleLives(VideoPlayActivtiy.this, video.imageurl, liveAvatar);
            }
        });
    }

    private void getVideoCount() {
        ApiFactory.getVideoApi().getVideoCount(videoId).compose(new CommonTransformer<VideoCountBean>()).subscribe(new CommonSubscriber<VideoCountBean>() {
            @Override
            public void onSuccess(VideoCountBean video) {
                // Appends the "人" suffix to the count, e.g. 42 becomes "42人".
                tvAudiences.setText(video.watchcount+"人");
            }
        });
    }

    private void setWatch() {
        ApiFactory.getVideoApi().setWatch(videoId).compose(new CommonTransformer<Boolean>()).subscribe(new CommonSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean video) {
                // The returned value is not checked; success only writes a log line.
                Timber.e("成功");
            }
        });
    }

    protected void initVideoView() {
        autoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The SeekBar range is the duration in milliseconds, so progress from timeRunnable
                // and the value passed to seekTo share one unit.
                progressBar.setMax((int) mp.getDuration());
                endTime.setText(DateUtils.stringForTime(mp.getDuration()));
            }
        });
        autoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Ends the 200 ms polling chain. Only this and onDestroy remove timeRunnable.
                mTimeHandler.removeCallbacks(timeRunnable);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are acted on; progress set by timeRunnable also fires
                // this callback, with fromUser false, which prevents a seek loop.
                if (fromUser) {
                    autoView.seekTo(progress);
                    progressBar.setProgress(progress);
                    // The label is updated at once so it follows the thumb before the next 200 ms
                    // tick.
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

    protected void setVideoUri(String uri) {
        // A null or empty URL shows a toast and finishes the activity instead of playing.
        if (!StringUtils.isEmpty(uri)) {
            autoView.setVideoURI(Uri.parse(uri));
            autoView.requestFocus();
            autoView.start();
            // The update loop starts only after start(); each call posts a new chain.
            mTimeHandler.post(timeRunnable);
        } else {
            ToastUtils.showSafeToast("视频地址不存在");
            finish();
        }
    }

    /**
     * Constructed with the activity on the main thread, so timeRunnable updates views on that
     * thread.
     */
    protected Handler mTimeHandler = new Handler();
    protected Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before updating, so the chain keeps going even if an update throws.
            // That is 5 updates per second until onCompletion or onDestroy removes it.
            mTimeHandler.postDelayed(this, 200);
            // The bar and the label both take the player position in milliseconds, matching the
            // range set in onPrepared.
            progressBar.setProgress(autoView.getCurrentPosition());
            startTime.setText(DateUtils.stringForTime(autoView.getCurrentPosition()));
        }
    };

    /**
     * Chooses by the player's current state: a playing video is paused and the button is marked
     * selected; otherwise playback starts and the button is deselected.
     */
    public void doPauseResume() {

        if (autoView.isPlaying()) {
            autoView.pause();
            livePause.setSelected(true);
        } else {
            autoView.start();
            livePause.setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (autoView != null && autoView.isPlaying()) {
            // A delay of 0 queues the tick at once; this happens only when playback is already
            // running.
            mTimeHandler.postDelayed(timeRunnable, 0);
        }

        // Then flips the player state, so a video found playing here is paused and a paused one is
        // started.
        doPauseResume();
    }

    public void pause() {
        // The null check lets pause run even when autoView was never bound or has been cleared.
        if (autoView != null) {
            autoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player whenever the screen leaves the foreground.
        pause();
    }

    @Override
    protected void onDestroy() {
        // Queued ticks are removed before super.onDestroy, so none of them touches views during
        // teardown.
        mTimeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.video_close)
    void close() {
        // The dialog is built on whatever AppUtils reports as the foreground activity, and the
        // positive button finishes that activity rather than this one by reference.
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("温馨提示")
                .content("您确定要退出吗?")
                .positiveText("残忍退出")
                .negativeText("再看一会儿")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppUtils.getForegroundActivity().finish();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The negative button only closes the dialog and leaves playback as it
                        // was.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.live_pause)
    void doPause() {
        // The pause button and onResume share this one toggle.
        doPauseResume();
    }


    void showVideoUI() {
        // 动态数据列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getForegroundActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout stacks items from the bottom, so position 0 sits at the bottom of the
        // list.
        linearLayoutManager.setReverseLayout(true);
        lvmessage.setLayoutManager(linearLayoutManager);
        doTopGradualEffect();
    }


    public void doTopGradualEffect() {
        // Adds no decoration when lvmessage is null.
        if (lvmessage != null) {
            mPaint = new Paint();
            // DST_IN keeps the pixels already drawn, scaled by the source alpha, so an alpha
            // gradient drawn with it fades the list content.
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(xfermode);
            // 线性
            linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0x00000000, 0xff000000}, null, Shader.TileMode.CLAMP);

            // The fade spans one frame: onDraw opens an offscreen layer before the children draw,
            // the children render into it, and onDrawOver masks its top with the gradient before
            // compositing it back.
            lvmessage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    // The save count is stored so onDrawOver restores exactly this layer.
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }

                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);

                    // The gradient runs from transparent at y=0 to opaque at y=100 and clamps
                    // beyond that; drawn with DST_IN over the top 200 px, it makes items fully
                    // transparent at the top edge, fades them in over the first 100 px, and leaves
                    // 100 to 200 unchanged.
                    mPaint.setXfermode(xfermode);
                    mPaint.setShader(linearGradient);
                    canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    mPaint.setXfermode(null);
                    // Restoring to layerId composites the masked layer back onto the list's
                    // canvas.
                    canvas.restoreToCount(layerId);
                }
            });
        }
    }

    public static void start(long videoId) {

        // An id of 0 shows a toast and launches nothing, matching the 0 default that init uses.
        if (videoId == 0) {
            ToastUtils.showSafeToast("不存在的视频");
        } else {
            // The Intent is built from the activity MyActivityManager reports as current, and
            // AppUtils performs the launch.
            Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(), VideoPlayActivtiy.class);
            intent.putExtra(EXTRA_VIDEO_ID, videoId);
            AppUtils.startActivity(intent);
        }

    }

}
