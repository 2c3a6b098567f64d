/*
 * Records a clip from the camera and microphone to an mp4 file and returns its path and length to
 * the caller. A single button toggles between startRecord and stopRecord, depending on whether
 * mRecorder is null. While recording, mTicker reposts itself each second to update the elapsed
 * time, and it calls stopRecord once mMaxTime is reached. stopRecord sets the result and finishes.
 * onPause only releases the recorder and sets no result.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.DateUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * 拍摄视频：MediaRecorder录摄像头和麦克风，开始/停止按钮和计时，到extra "MAX_VIDEO_TIME"（毫秒）自动停止。
 * 停止后以结果码5返回Serializable "videoPath"和"time"（mm:ss）。
 */
public class VideoRecordActivity extends BaseActivity {
    static final int RESULT_VIDEO = 5;

    private SurfaceView mPreview;
    private TextView mTime;
    private TextView mButton;
    private MediaRecorder mRecorder;
    private File mFile;
    /**
     * The elapsedRealtime value at start. It feeds both the on-screen timer and the returned
     * length.
     */
    private long mStartTime;
    private int mMaxTime;
    private final Handler mHandler = new Handler();
    /**
     * Runs on the main thread through mHandler. It is posted at start, then every 1000 ms. With
     * mMaxTime at 60000, the first tick at 60000 ms or more elapsed calls stopRecord instead of
     * reposting.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            mTime.setText(DateUtils.stringForTime((int) elapsed));
            if (elapsed >= mMaxTime) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void init() {
        // Defaults to 60000 when the caller passes no limit. The same value is also given to
        // MediaRecorder.setMaxDuration.
        mMaxTime = getIntent().getIntExtra("MAX_VIDEO_TIME", 60000);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPreview = (SurfaceView) findViewById(R.id.sv_video_preview);
        mTime = (TextView) findViewById(R.id.tv_video_time);
        mButton = (TextView) findViewById(R.id.tv_video_record);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRecorder doubles as the recording flag: null means nothing is being recorded.
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The name includes the current time, so each recording gets a new file.
        mFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        mRecorder = new MediaRecorder();
        // The calls follow the order MediaRecorder requires: sources first, then output format,
        // then encoders and output file, then prepare and start.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.setMaxDuration(mMaxTime);
            mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "录像启动失败");
            mRecorder.release();
            mRecorder = null;
            ToastUtils.showSafeToast("无法录制视频");
            return;
        }
        // The timer starts only after start() has succeeded.
        mStartTime = SystemClock.elapsedRealtime();
        mButton.setText("停止录制");
        mHandler.post(mTicker);
    }

    private void stopRecord() {
        // Does nothing when no recording is active, so a late call after release is harmless.
        if (mRecorder == null) {
            return;
        }
        // Clamped to mMaxTime below, so a clip that ran slightly past the limit reports the limit:
        // 60350 ms becomes 60000.
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        // release nulls mRecorder, but mFile still points at the written file.
        release();
        Intent data = new Intent();
        data.putExtra("videoPath", mFile.getAbsolutePath());
        data.putExtra("time", DateUtils.stringForTime((int) Math.min(elapsed, mMaxTime)));
        setResult(RESULT_VIDEO, data);
        finish();
    }

    private void release() {
        // The ticker is removed first so it cannot call stopRecord on a recorder that has been
        // released.
        mHandler.removeCallbacks(mTicker);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录像太短时stop会抛异常
            Timber.e(e, "录像停止失败");
        }
        // release runs whether or not stop threw.
        mRecorder.release();
        mRecorder = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the recorder. No result is set here, and the file is not
        // deleted.
        if (mRecorder != null) {
            release();
        }
    }
}
