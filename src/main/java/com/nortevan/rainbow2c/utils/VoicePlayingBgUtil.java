/*
 * Animates a voice icon during playback by stepping a level drawable through three levels on a
 * Handler the caller supplies. voicePlay shows voice_play_level and posts the frame runnable,
 * which posts itself again every 300 ms. stopPlay cancels it and shows image_record. setImageView
 * must come before voicePlay, or nothing starts.
 */
package com.nortevan.rainbow2c.utils;

import android.os.Handler;
import android.widget.ImageView;

import com.nortevan.rainbow2c.R;

/**
 * 语音播放动画：播放时语音图标按几级音量循环显示，停止时显示完整图标
 */
public class VoicePlayingBgUtil {
    private static final int INTERVAL = 300;
    /**
     * voice_play_level按level从左到右显示，三级依次加长
     */
    private static final int[] LEVELS = {3300, 6600, 10000};

    private final Handler mHandler;
    private ImageView mImageView;
    private int mIndex;
    private boolean mPlaying;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mImageView == null) {
                return;
            }
            mImageView.setImageLevel(LEVELS[mIndex]);
            // The index wraps 0→1→2→0, so the levels cycle 3300, 6600, 10000.
            mIndex = (mIndex + 1) % LEVELS.length;
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public VoicePlayingBgUtil(Handler handler) {
        mHandler = handler;
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void voicePlay() {
        // Stopping first removes any queued frame, so two loops never run at once.
        stopPlay();
        if (mImageView == null) {
            return;
        }
        mPlaying = true;
        mIndex = 0;
        mImageView.setImageResource(R.drawable.voice_play_level);
        mHandler.post(mNextFrame);
    }

    public void stopPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mNextFrame);
        if (mImageView != null) {
            mImageView.setImageResource(R.drawable.image_record);
        }
    }
}
