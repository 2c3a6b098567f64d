/*
 * Course video player built in code: a SurfaceView, a title on top, and a bottom bar with
 * play/pause, an optional battery text and a full screen toggle. setDataSource replaces the
 * MediaPlayer and prepares it asynchronously. startVideo plays at once or, before preparation
 * ends, sets mPlayWhenPrepared so that onPrepared starts it. For an unbought course with a trial
 * length, a main-thread runnable checks the position every 500 ms and at the limit pauses and
 * calls SetPause. setTime and setBuy are read when playback starts and on each check. destroyVideo
 * frees the player and both receivers.
 */
package com.nortevan.rainbow2c.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * 课程视频播放器：标题、播放/暂停、全屏；未购买的课程播到试看秒数就停下并通知SetPause
 */
public class MNViderPlayer extends FrameLayout {
    /** 检查试看时间的间隔 */
    private static final int CHECK_INTERVAL = 500;

    /**
     * The handler uses the main looper, so the trial check runs on the UI thread, where it can
     * touch views and the player.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mSurfaceView;
    /** 画面的Surface，创建之后才有 */
    private SurfaceHolder mSurfaceHolder;
    private TextView mTitle;
    private TextView mPlayButton;
    private TextView mFullScreenButton;
    private TextView mBattery;
    private MediaPlayer mMediaPlayer;

    private OnCompletionListener mOnCompletionListener;
    private OnNetChangeListener mOnNetChangeListener;
    private SetPause mSetPause;
    /** 试看秒数，大于0时未购买的课程只能看到这里 */
    private int mAuditionSeconds;
    /** 开始播放的位置（秒） */
    private int mStartSeconds;
    private boolean mIsBuy;
    private boolean mHasSource;
    private boolean mPrepared;
    /** 准备好之后就开始播放 */
    private boolean mPlayWhenPrepared;
    private boolean mIsFullScreen;
    private int mPortraitHeight;
    private BroadcastReceiver mBatteryReceiver;
    private BroadcastReceiver mNetReceiver;

    /**
     * Polls until the trial ends or playback stops. Once paused the loop ends, and startVideo
     * posts it again.
     */
    private final Runnable mAuditionRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAuditionOver()) {
                stopForAudition();
            } else if (isPlaying()) {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnNetChangeListener {
        void onWifi(MediaPlayer mediaPlayer);

        void onMobile(MediaPlayer mediaPlayer);

        void onNoAvailable(MediaPlayer mediaPlayer);
    }

    /**
     * 试看结束
     */
    public interface SetPause {
        void SetPause();
    }

    public MNViderPlayer(Context context) {
        this(context, null);
    }

    public MNViderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may appear before or after the player exists. This attaches it to a
                // current player, and setDataSource attaches an existing surface to a new player.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is detached when the surface goes away; the next surfaceCreated
                // attaches the new one.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTitle = newText();
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // The 0x66 alpha makes the bar translucent black.
        bar.setBackgroundColor(0x66000000);
        mPlayButton = newText();
        mPlayButton.setText("播放");
        bar.addView(mPlayButton);
        mBattery = newText();
        mBattery.setVisibility(View.GONE);
        // Weight 1 with zero width lets the battery text fill the middle, pushing the full screen
        // button to the right end.
        bar.addView(mBattery, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mFullScreenButton = newText();
        mFullScreenButton.setText("全屏");
        bar.addView(mFullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start still waiting on preparation counts as playing, so a second press
                // cancels it through pauseVideo.
                if (isPlaying() || mPlayWhenPrepared) {
                    pauseVideo();
                } else {
                    startVideo();
                }
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFullScreen) {
                    setOrientationPortrait();
                } else {
                    setOrientationLandscape();
                }
            }
        });
    }

    private TextView newText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    /**
     * 显示电量
     */
    public void setIsNeedBatteryListen(boolean isNeed) {
        // A receiver is registered only when none exists. The battery broadcast is sticky, so the
        // current level arrives at once.
        if (isNeed && mBatteryReceiver == null) {
            mBatteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // The percentage comes from level and scale: level 45 of scale 50 shows
                    // "电量90%". A scale of zero or less shows the raw level.
                    mBattery.setText("电量" + (scale > 0 ? level * 100 / scale : level) + "%");
                }
            };
            getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mBattery.setVisibility(View.VISIBLE);
        } else if (!isNeed && mBatteryReceiver != null) {
            getContext().unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
            mBattery.setVisibility(View.GONE);
        }
    }

    /**
     * 网络切换时通知OnNetChangeListener
     */
    public void setIsNeedNetChangeListen(boolean isNeed) {
        if (isNeed && mNetReceiver == null) {
            mNetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetChanged();
                }
            };
            getContext().registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!isNeed && mNetReceiver != null) {
            getContext().unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    private void onNetChanged() {
        if (mOnNetChangeListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing or disconnected network both report onNoAvailable. The
        // player passed in is null when no source is loaded.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            mOnNetChangeListener.onNoAvailable(mMediaPlayer);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mOnNetChangeListener.onWifi(mMediaPlayer);
        } else {
            mOnNetChangeListener.onMobile(mMediaPlayer);
        }
    }

    /**
     * @param auditionSeconds 试看秒数
     * @param setPause        试看结束时调用
     * @param startSeconds    开始播放的位置（秒）
     */
    public void setTime(int auditionSeconds, SetPause setPause, int startSeconds) {
        // These values are only stored: the trial limit applies from the next startVideo or check,
        // and the start position from the next preparation.
        mAuditionSeconds = auditionSeconds;
        mSetPause = setPause;
        mStartSeconds = startSeconds;
    }

    /**
     * 已购买的课程没有试看限制
     */
    public void setBuy(boolean isBuy) {
        mIsBuy = isBuy;
    }

    /**
     * 加载视频并开始播放
     */
    public void playVideo(String url, String title) {
        setDataSource(url, title);
        startVideo();
    }

    /**
     * 只加载视频，点播放才开始
     */
    public void setDataSource(String url, String title) {
        // The pending trial check is cancelled before the old player is released.
        mHandler.removeCallbacks(mAuditionRunnable);
        mTitle.setText(title);
        mPlayButton.setText("播放");
        releasePlayer();
        // A null or empty url leaves no player, and startVideo then does nothing.
        mHasSource = url != null && url.length() > 0;
        if (!mHasSource) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // The seek is in milliseconds: 90 s becomes 90000. It runs on every preparation,
                // so reloading a source starts there again.
                if (mStartSeconds > 0) {
                    mp.seekTo(mStartSeconds * 1000);
                }
                if (mPlayWhenPrepared) {
                    // The flag is cleared before startVideo, which now sees a prepared player and
                    // starts it directly.
                    mPlayWhenPrepared = false;
                    startVideo();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends the check loop stops and the button shows play again.
                mHandler.removeCallbacks(mAuditionRunnable);
                mPlayButton.setText("播放");
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that fails to load is dropped as if none had been given.
            releasePlayer();
            mHasSource = false;
        }
    }

    private void releasePlayer() {
        // The flags are reset before the player is dropped, so mPrepared is true only while a
        // prepared player exists. isPlaying and isAuditionOver depend on this to never touch a
        // null player.
        mPrepared = false;
        mPlayWhenPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    private void startVideo() {
        if (!mHasSource) {
            return;
        }
        // The check comes before starting, so once the trial is used up each press of play pauses
        // and calls SetPause again instead of playing.
        if (isAuditionOver()) {
            stopForAudition();
            return;
        }
        mPlayButton.setText("暂停");
        // Before preparation only the request is recorded; onPrepared calls back here.
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        mMediaPlayer.start();
        // Removing before posting keeps a single check loop, even after repeated starts.
        mHandler.removeCallbacks(mAuditionRunnable);
        if (isAuditionLimited()) {
            mHandler.postDelayed(mAuditionRunnable, CHECK_INTERVAL);
        }
    }

    private boolean isAuditionLimited() {
        return !mIsBuy && mAuditionSeconds > 0;
    }

    private boolean isAuditionOver() {
        // Example: a 30 s trial at position 30,200 ms is over, since 30,200 ≥ 30,000. A player
        // that is not yet prepared never counts as over.
        return isAuditionLimited() && mPrepared && mMediaPlayer.getCurrentPosition() >= mAuditionSeconds * 1000;
    }

    private void stopForAudition() {
        // The player is paused first and the listener notified after, so the listener sees a
        // stopped player.
        pauseVideo();
        if (mSetPause != null) {
            mSetPause.SetPause();
        }
    }

    public void pauseVideo() {
        mHandler.removeCallbacks(mAuditionRunnable);
        // Clearing the pending flag also cancels a start waiting on preparation.
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        mPlayButton.setText("播放");
    }

    public void destroyVideo() {
        mHandler.removeCallbacks(mAuditionRunnable);
        releasePlayer();
        // Both receivers are unregistered. setDataSource can load the view again, but it listens
        // only after the setters are called again.
        setIsNeedBatteryListen(false);
        setIsNeedNetChangeListen(false);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 全屏：横屏并铺满
     */
    private void setOrientationLandscape() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        mIsFullScreen = true;
        mFullScreenButton.setText("退出全屏");
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The portrait height is saved before the view is stretched to MATCH_PARENT; it may be
            // a pixel value or a size constant such as WRAP_CONTENT.
            mPortraitHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏：竖屏并恢复原来的高度
     */
    public void setOrientationPortrait() {
        Activity activity = getActivity();
        // Returns unless in full screen, so a call in portrait never applies mPortraitHeight,
        // which is 0 before the first full screen.
        if (activity == null || !mIsFullScreen) {
            return;
        }
        mIsFullScreen = false;
        mFullScreenButton.setText("全屏");
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = mPortraitHeight;
            setLayoutParams(params);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private Activity getActivity() {
        Context context = getContext();
        // The view's context may be a wrapper, so the chain is unwrapped until an Activity
        // appears. A null result makes both orientation methods do nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        mOnNetChangeListener = listener;
    }
}
