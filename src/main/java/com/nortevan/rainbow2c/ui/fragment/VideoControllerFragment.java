/*
 * Drives an overlay control bar (play/pause, seek bar, time labels, loading spinner, orientation
 * toggle) for a VideoView that the host activity supplies through IVideoController. init reads a
 * URL or Uri from the fragment arguments, attaches player and widget listeners, then starts
 * playback. While the bar is visible and the video plays, mHandler's SHOW_PROGRESS loop refreshes
 * the bar each second, and a FADE_OUT message hides it after a timeout. A second loop,
 * timeRunnable, refreshes progress every 200 ms from playback start until onPause. mDragging
 * suspends both refresh paths while the user drags the seek bar.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.VideoView;

public abstract class VideoControllerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Milliseconds per second, used both to format times and to align progress ticks to whole
     * seconds.
     */
    public final static int TIME_RATE = 1000;

    protected VideoView mVideoView;
    
    protected IVideoController iVideoController;
    
    protected String mVideoUrl;

    /**
     * True from the first show() until hide() starts its fade, not until the fade ends.
     */
    private boolean mShowing;
    /**
     * Set only between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves
     * the widgets untouched and returns 0.
     */
    private boolean mDragging;
    /**
     * Auto-hide delay in milliseconds used by show() and after a drag ends.
     */
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Shared buffer that mFormatter appends to, so stringForTime clears it before each use.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private Uri mVideoUri;
    private ImageView vPause;
    private TextView vCurrentTime;
    private TextView vTotalTime;
    private SeekBar vSeek;
    private ProgressBar vLoadingProgress;
    private TextView vToggleScreen;
    private View vControllerView;

    /**
     * The host activity must implement IVideoController, or a RuntimeException is thrown.
     * mVideoView must be fetched before the listeners are attached and before playback starts. A
     * URL argument takes precedence over a Uri, and with neither nothing is played.
     */
    protected void init() {
        // The alpha byte 00 makes the root fully transparent.
        mRootView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        if (mActivity instanceof IVideoController){
            iVideoController = (IVideoController) mActivity;
        }else {
            throw new RuntimeException(mActivity.toString() + " 需要实现接口 IVideoController");
        }
        
        mVideoUrl = getArguments().getString("Shi_pin_de_di_zhi");
        mVideoUri = getArguments().getParcelable("video_player_uri");
        
        // The player belongs to the activity, so the listeners below are attached to that shared
        // instance.
        mVideoView = iVideoController.getVideoView();
        initVideoView();
        initMediaControllerView();
        
        if (mVideoUrl != null)
            setVideoUrl(mVideoUrl);
        else if (mVideoUri != null)
            setVideoUri(mVideoUri);
    }

    protected void initVideoView() {
        // Each player callback is forwarded to an overridable method of this class.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                VideoControllerFragment.this.onPrepared(mp);
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                VideoControllerFragment.this.onCompletion(mp);
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return VideoControllerFragment.this.onError(mp, what, extra);
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return VideoControllerFragment.this.onInfo(mp, what, extra);
            }
        });

        // Only the finger-down event toggles the bar, and returning false leaves the event
        // unconsumed for other handlers.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        hide();
                    } else {
                        show();
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * Buffering start and end drive the spinner; returning false reports the info as not handled.
     */
    private boolean onInfo(IMediaPlayer mp, int what, int extra){
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoadingProgress();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                hideLoadingProgress();
                break;
        }
        return false;
    }

    /**
     * Every control is optional, so layouts may leave any of them out, and each use below checks
     * for null.
     */
    private void initMediaControllerView() {
        // 控制条
        vControllerView = getViewById(R.id.video_controller_container);
        // 后退按钮
        View vBack = getViewById(R.id.video_back);
        // 可在不同的布局文件里面实现
        if (vBack !=null){
            vBack.setOnClickListener(this);
        }
        // 暂停／开始按钮
        vPause = getViewById(R.id.video_pause);
        if (vPause !=null){
            vPause.setOnClickListener(this);
        }
        // 滑动条
        vSeek = getViewById(R.id.video_seek_bar);
        if (vSeek != null) {
            vSeek.setOnSeekBarChangeListener(mSeekListener);
            // Progress is measured in thousandths of the duration: for example, 30 s into a 120 s
            // video gives 250.
            vSeek.setMax(1000);
        }
        // 切换屏幕方向
        vToggleScreen = getViewById(R.id.video_toggle_screen);
        if (vToggleScreen !=null){
            vToggleScreen.setOnClickListener(this);
        }
        // 当前进度时间
        vCurrentTime = getViewById(R.id.video_currentTime);
        // 视频总时间
        vTotalTime = getViewById(R.id.video_total_time);
        // 格式化对象
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // 缓冲界面
        vLoadingProgress = getViewById(R.id.video_loading_progress);
        // The spinner stays visible until onPrepared or a buffering-end event hides it.
        showLoadingProgress();
    }
            
    public void hideLoadingProgress() {
        if (vLoadingProgress != null)
            vLoadingProgress.setVisibility(View.GONE);
    }
    
    public void showLoadingProgress() {
        if (vLoadingProgress != null)
            vLoadingProgress.setVisibility(View.VISIBLE);
    }
    
    public boolean isShowing(){
        return mShowing;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_back:
                mActivity.onBackPressed();
                break;
            case R.id.video_pause:
                doPauseResume();
                break;
            case R.id.video_toggle_screen:
                // flag flips on each click and picks which label is shown before the activity is
                // asked to rotate.
                if (flag) {
                    vToggleScreen.setText("横屏");
                    flag = false;
                } else {
                    vToggleScreen.setText("竖屏");
                    flag = true;
                }
                iVideoController.toggleScreenOrientation();
                break;
        }
    }
    
    private boolean flag = true;
    /**
     * The icon is updated after the toggle so that it reflects the player's new state.
     */
    private void doPauseResume() {
        if (mVideoView.isPlaying()) {
            pause();
        }
        else {
            resume();
        }
        updatePlayIcon();
    }

    public void show(){
        show(sDefaultTimeout);
    }
    
    public void pause(){
        if (mVideoView != null)
            mVideoView.pause();
    }
    
    public void resume(){
        if (mVideoView != null)
            mVideoView.start();
    }
    
    private void updatePlayIcon() {
        if (vPause != null) {
            if (mVideoView.isPlaying()) {
                vPause.setImageResource(getPauseBtnDrawable());
            }
            else {
                vPause.setImageResource(getStartBtnDrawable());
            }
        }
    }

    protected int getPauseBtnDrawable() {
        return R.drawable.play_btn_pause;
    }

    protected int getStartBtnDrawable() {
        return R.drawable.play_btn_start;
    }

    /**
     * Only the first call while hidden refreshes progress and makes the bar visible. Every call
     * restarts the progress loop and, for a nonzero timeout, replaces any pending fade-out. With
     * 0, no new fade-out is queued, but one queued earlier stays in place.
     */
    public void show(int timeout) {
        if (!mShowing && vControllerView != null) {
            setProgress();

            if (vPause != null) {
                vPause.requestFocus();
            }

            vControllerView.setVisibility(View.VISIBLE);
            mShowing = true;
        }
        updatePlayIcon();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Fades the bar out over 200 ms, then sets it GONE. mShowing clears at once, so a tap during
     * the fade calls show().
     */
    public void hide() {
        if (vControllerView == null) {
            return;
        }

        if (mShowing) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                vControllerView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        vControllerView.setVisibility(View.GONE);
                        // Alpha is reset so the next show() displays the bar fully opaque.
                        vControllerView.setAlpha(1f);
                    }
                });
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * Processes FADE_OUT and SHOW_PROGRESS on the looper of the thread that created the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    pos = setProgress();
                    // The loop ends once the user drags, the bar hides or playback stops; show()
                    // and onStopTrackingTouch restart it.
                    if (!mDragging && mShowing && mVideoView.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick to the next whole second: at position 2350 ms the
                        // delay is 650 ms, so the tick lands at 3000.
                        sendMessageDelayed(msg, TIME_RATE - (pos % TIME_RATE));
                    }
                    break;
            }
        }
    };

    /**
     * Returns the playback position in milliseconds, or 0 when there is no player or a drag is in
     * progress. It also calls the onVideoTimeChanged hook on each refresh.
     */
    private int setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        onVideoTimeChanged(position);
        if (vSeek != null) {
            // A duration of 0 or less, for example before preparation, leaves the bar's position
            // unchanged.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                vSeek.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // The buffer percentage from 0 to 100 is scaled to the bar's 0 to 1000 range.
            vSeek.setSecondaryProgress(percent * 10);
        }

        if (vTotalTime != null)
            vTotalTime.setText(stringForTime(duration));
        if (vCurrentTime != null)
            vCurrentTime.setText(stringForTime(position));

        return position;
    }
    
    /**
     * Formats milliseconds as H:MM:SS once an hour is reached, else as MM:SS. For example, 3725000
     * ms gives 1:02:05 and 65000 ms gives 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / TIME_RATE;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the bar visible for the whole drag.
            show(3600000);

            mDragging = true;
            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            // we will post one of these messages to the queue again and
            // this ensures that there will be exactly one message queued up.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Seeks on every user-made change, not just on release: progress 250 of a 200000 ms
            // video seeks to 50000 ms.
            long duration = mVideoView.getDuration();
            long newposition = (duration * progress) / 1000L;
            mVideoView.seekTo((int) newposition);
            if (vCurrentTime != null)
                vCurrentTime.setText(stringForTime((int) newposition));
        }

        // Clearing mDragging first lets setProgress refresh the widgets again.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            updatePlayIcon();
            show(sDefaultTimeout);

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
    
    /**
     * A non-empty URL is parsed and played through setVideoUri. An empty one shows a toast and
     * finishes the host activity.
     */
    protected void setVideoUrl(String videoUrl){
        if (!StringUtils.isEmpty(videoUrl)) {
            setVideoUri(Uri.parse(videoUrl));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUrl);
        }else{
            ToastUtils.showSafeToast("视频地址不存在");
            getActivity().finish();
        }
    }
    
    /**
     * Sets the source, starts playback and begins the 200 ms refresh loop.
     */
    protected void setVideoUri(Uri uri){
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();
        mTimeHandler.post(timeRunnable);
    }
    
    /**
     * The loop below is separate from mHandler's and runs whether or not the bar is shown, until
     * onPause removes it.
     */
    protected Handler mTimeHandler = new Handler();
    protected Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            mTimeHandler.postDelayed(this, 200);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 200 ms refresh while the fragment is not in the foreground.
        mTimeHandler.removeCallbacks(timeRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh loop resumes only if the video is already playing.
        if (mVideoView != null && mVideoView.isPlaying())
            mTimeHandler.postDelayed(timeRunnable,0);
    }

    /**
     * Contract for the host activity. It supplies the shared player, rotates the screen, and
     * receives the VideoView from VideoViewFragment.
     */
    public interface IVideoController{
        void toggleScreenOrientation();
        VideoView getVideoView();
        void initVideoController(VideoView videoView);

    }
    
    /**
     * Hook called with the position in milliseconds each time setProgress refreshes.
     */
    protected void onVideoTimeChanged(int currentTime){}
    protected boolean onError(IMediaPlayer mp, int what, int extra){return false;}
    protected void onCompletion(IMediaPlayer mp){}
    /**
     * By default, readiness hides the spinner and shows the bar with the default auto-hide.
     */
    protected void onPrepared(IMediaPlayer mp){
        hideLoadingProgress();
        show();
    }
}
