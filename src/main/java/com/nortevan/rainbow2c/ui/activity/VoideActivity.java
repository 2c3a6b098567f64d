/*
 * Plays one video in autoView, taking its address from the launching intent, with a seek bar,
 * elapsed and total time labels, and a pause toggle. initVideoView installs the player and seek
 * bar listeners before setVideoUri starts playback. setVideoUri also posts a Handler ticker that
 * reposts itself every 200 ms to move the bar and the elapsed label with the play position.
 * Completion and onDestroy remove the ticker, and playing again posts it afresh. onPause pauses
 * the player, onResume toggles it back through doPauseResume, and the message list is drawn with
 * its top edge faded out.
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
import android.text.TextUtils;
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
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.nortevan.rainbow2c.view.RbVideoViewAuto;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VoideActivity extends BaseActivity {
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
    /**
     * The bar counts in milliseconds: onPrepared sets max to the duration, and the ticker sets
     * progress to the play position. A 90 s video gives a max of 90000 and reads 30000 at 30 s.
     */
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
     * The only extra key: both start methods store the video address under it, and init reads it
     * back.
     */
    private static String EXTRA_VIDEO_URL = "video_id";

    /**
     * A Handler created with no arguments uses the looper of the thread that builds the activity,
     * so the ticker's view updates run on that thread.
     */
    protected Handler mTimeHandler = new Handler();

    protected Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so it runs about five times a second until removeCallbacks is
            // called on completion or in onDestroy.
            mTimeHandler.postDelayed(this, 200);
            // The bar and the elapsed label read the same position, in milliseconds, so they agree
            // with each other and with the max set in onPrepared.
            progressBar.setProgress(autoView.getCurrentPosition());
            startTime.setText(DateUtils.stringForTime(autoView.getCurrentPosition()));
        }
    };

    /**
     * Builds the intent on the activity MyActivityManager reports as current. An empty or null
     * address only shows a toast, and nothing is started.
     */
    public static void start(String video) {
        if (TextUtils.isEmpty(video)) {
            ToastUtils.showSafeToast("不存在的视频");
        } else {
            Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(), VoideActivity.class);
            intent.putExtra(EXTRA_VIDEO_URL, video);
            AppUtils.startActivity(intent);
        }
    }

    /**
     * Plays the video at url; title and isBuy are not passed on. Same empty-address rule as
     * start(String).
     */
    public static void start(String url, String title, boolean isBuy) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showSafeToast("不存在的视频");
        } else {
            Intent intent = new Intent(AppUtils.getAppContext(), VoideActivity.class);
            intent.putExtra(EXTRA_VIDEO_URL, url);
            AppUtils.startActivity(intent);
        }
    }


    private String videourl;
    private long videoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void init() {
        videourl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        mLiveBackgroud.setVisibility(View.GONE);
        mnViderPlayer.setVisibility(View.GONE);
        videoController.setVisibility(View.VISIBLE);
        // The listeners go on before setVideoUri starts loading, so onPrepared can size the seek
        // bar for this video.
        initVideoView();
        showVideoUI();
        topLayout.setVisibility(View.GONE);
        setVideoUri(videourl);
    }

    protected void initVideoView() {
        autoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                // getDuration is in milliseconds and is cast to int for the bar; the end label
                // shows the same value formatted.
                progressBar.setMax((int) mp.getDuration());
                endTime.setText(DateUtils.stringForTime(mp.getDuration()));
            }
        });
        autoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                // Stops the ticker at the end. onResume, setVideoUri or a play tap posts it again.
                mTimeHandler.removeCallbacks(timeRunnable);
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ticker's own setProgress calls also arrive here, with fromUser false. Only
                // drags by the user seek; otherwise every tick would seek the player to where it
                // already is.
                if (fromUser) {
                    autoView.seekTo(progress);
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

    protected void setVideoUri(String uri) {
        if (!StringUtils.isEmpty(uri)) {
            autoView.setVideoURI(Uri.parse(uri));
            autoView.requestFocus();
            autoView.start();
            // Posted right after start, so the bar tracks the position from the first tick;
            // onPrepared fixes the bar's max later.
            mTimeHandler.post(timeRunnable);
        } else {
            ToastUtils.showSafeToast("视频地址不存在");
            finish();
        }
    }

    /**
     * Toggles playback. The button's selected state means paused. Playing again restarts the
     * ticker, which a completion has stopped; it is removed first so only one runs.
     */
    public void doPauseResume() {
        if (autoView.isPlaying()) {
            autoView.pause();
            livePause.setSelected(true);
        } else {
            autoView.start();
            livePause.setSelected(false);
            mTimeHandler.removeCallbacks(timeRunnable);
            mTimeHandler.post(timeRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoView != null && autoView.isPlaying()) {
            mTimeHandler.postDelayed(timeRunnable, 0);
        }
        // On return after onPause the player is paused, so doPauseResume starts it and restarts
        // the ticker. A player that is still playing at this point is paused instead.
        doPauseResume();
    }


    public void pause() {
        if (autoView != null) {
            autoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the player is paused. The ticker keeps posting and reads an unchanged position
        // until playback resumes.
        pause();
    }

    @Override
    protected void onDestroy() {
        // The ticker reposts itself, so it is removed here or it runs on after the screen closes.
        mTimeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.video_close)
    void close() {
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content("您确定要离开吗?")
                .positiveText("确定")
                .negativeText("取消")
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
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.live_pause)
    void doPause() {
        // Uses the same toggle as onResume, so the button's selected state and the ticker stay in
        // step.
        doPauseResume();

    }


    void showVideoUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                AppUtils.getForegroundActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, item 0 sits at the bottom and later items stack upward, so the list
        // fills from its bottom edge.
        layoutManager.setReverseLayout(true);
        lvmessage.setLayoutManager(layoutManager);
        doTopGradualEffect();

    }

    /**
     * mPaint and linearGradient are built once in doTopGradualEffect. layerId carries the layer
     * saved in onDraw over to onDrawOver within the same frame.
     */
    private Paint mPaint;
    private int layerId;
    private LinearGradient linearGradient;

    public void doTopGradualEffect() {
        if (lvmessage != null) {
            mPaint = new Paint();
            // DST_IN keeps what the list drew and scales its alpha by the alpha of whatever is
            // drawn over it.
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(xfermode);
            // A vertical gradient from fully transparent at y 0 to opaque black at y 100. CLAMP
            // keeps it opaque below 100, so content at y 50 shows at about half alpha.
            linearGradient = new LinearGradient(0, 0, 0,
                    100,
                    new int[]{
                            0,
                            0xFF000000
                    },
                    null,
                    Shader.TileMode.CLAMP);
            // The decoration brackets the item drawing. onDraw runs before the items and opens a
            // layer; onDrawOver runs after them, applies the mask and restores the layer, so the
            // fade affects only the list's own pixels.
            lvmessage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);
                    mPaint.setXfermode(xfermode);
                    mPaint.setShader(linearGradient);
                    // The rectangle is 200 pixels tall, but the gradient is opaque from y 100
                    // down. Rows 100 to 200 are therefore unchanged, and only the top 100 pixels
                    // fade.
                    canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    mPaint.setXfermode(null);
                    // restoreToCount merges the layer opened in onDraw back onto the canvas, so it
                    // depends on onDraw having run first in the same frame.
                    canvas.restoreToCount(layerId);
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }

            });
        }
    }


}
