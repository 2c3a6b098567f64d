/*
 * Records a voice clip with MyRecorder and returns its file path and whole-second duration to the
 * caller. Touch down starts recording, touch up stops and finishes, and a cancelled gesture stops
 * without returning a result; a click toggles between start and stop. A non-null mRecorder is the
 * recording state that every entry point checks, so repeated starts or stops are ignored. A
 * Handler ticker updates the elapsed time each second, and onPause cancels any recording in
 * progress.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.MyRecorder;
import com.nortevan.rainbow2c.utils.ToastUtils;

/**
 * 录音：按住录音、松开完成（点击一下开始、再点一下完成也可以）。
 * 完成后以结果码4返回extras "file"（录音文件路径）和"time"（秒数）。
 */
public class RecordMyActivity extends BaseActivity {
    /**
     * The result code the caller matches before reading the file and time extras.
     */
    static final int RESULT_RECORD = 4;

    private TextView mTime;
    private TextView mButton;
    private MyRecorder mRecorder;
    private String mPath;
    private long mStartTime;
    private final Handler mHandler = new Handler();
    /**
     * Reposts itself every 1000 ms while recording. removeCallbacks in cancelRecord is what ends
     * the loop.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mTime.setText(seconds() + "''");
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_my;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTime = (TextView) findViewById(R.id.tv_record_time);
        mButton = (TextView) findViewById(R.id.tv_record_voice);
        mButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    cancelRecord();
                }
                // Returning true claims the whole gesture, so the button keeps receiving the later
                // UP or CANCEL event for it.
                return true;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        if (mRecorder != null) {
            return;
        }
        String name = "voice_" + System.currentTimeMillis();
        mRecorder = new MyRecorder(name);
        // The path is derived from the same name given to the recorder and is kept for the result
        // extras.
        mPath = mRecorder.sanitizePath(name);
        mRecorder.start();
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        mStartTime = SystemClock.elapsedRealtime();
        mButton.setText("松开完成");
        mHandler.post(mTicker);
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // The duration is read before cancelRecord stops the recorder. seconds truncates, so a 1.9
        // s press gives 1, while a 0.8 s press gives 0 and is rejected below.
        long seconds = seconds();
        cancelRecord();
        if (seconds < 1) {
            ToastUtils.showSafeToast("录音时间太短");
            return;
        }
        Intent data = new Intent();
        data.putExtra("file", mPath);
        // The duration is stored as a String extra, so readers must fetch it with getStringExtra.
        data.putExtra("time", String.valueOf(seconds));
        setResult(RESULT_RECORD, data);
        finish();
    }

    /**
     * 停止录音和计时，回到未录音状态
     */
    private void cancelRecord() {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mTicker);
        mRecorder.stop();
        // Clearing the field returns to the idle state that startRecord and stopRecord test.
        mRecorder = null;
        mButton.setText("按住录音");
    }

    private long seconds() {
        return (SystemClock.elapsedRealtime() - mStartTime) / 1000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops the recorder and ticker without setting a result.
        cancelRecord();
    }
}
