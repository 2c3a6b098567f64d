// Stand-in for the Alibaba live push SDK (com.alibaba.livecloud.live): keeps recording state only (no camera,
// no stream). prepare reports onDeviceAttach then onSessionAttach on the main looper; startRecord sets
// recording and reports the connection starting (1) then established (2); stopRecord clears it.
package com.alibaba.livecloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * prepare, addFlag, setPreviewSize and setZoom only store their values, focusing does nothing, and
 * the error listener is never called, unlike the SDK's recorder, which drives a real camera and
 * encoder with these settings.
 */
public class AlivcMediaRecorder {
    /** Told the zoom that was applied. */
    public interface OnZoomListener {
        void onZoom(float zoom);
    }

    private final AlivcRecordReporter mReporter = new AlivcRecordReporter();
    private final Map<String, Object> mConfigure = new HashMap<>();
    private OnRecordStatusListener mStatusListener;
    private OnNetworkStatusListener mNetworkListener;
    private OnLiveRecordErrorListener mErrorListener;
    private Context mContext;
    private int mFlags;
    private boolean mPrepared;
    private boolean mRecording;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float mZoom = 1f;

    AlivcMediaRecorder() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public AlivcRecordReporter getRecordReporter() {
        return mReporter;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mStatusListener = listener;
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mNetworkListener = listener;
    }

    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        mErrorListener = listener;
    }

    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void prepare(Map<String, Object> configure, Surface surface) {
        mConfigure.clear();
        if (configure != null) {
            mConfigure.putAll(configure);
        }
        mPrepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnRecordStatusListener listener = mStatusListener;
                if (listener != null && mPrepared) {
                    listener.onDeviceAttach();
                    listener.onSessionAttach();
                }
            }
        });
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void startRecord(String url) {
        mRecording = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnNetworkStatusListener listener = mNetworkListener;
                if (listener != null && mRecording) {
                    listener.onConnectionStatusChange(1);
                    listener.onConnectionStatusChange(2);
                }
            }
        });
    }

    public void stopRecord() {
        mRecording = false;
    }

    public void reset() {
        mRecording = false;
        mPrepared = false;
    }

    public void release() {
        reset();
        mStatusListener = null;
        mNetworkListener = null;
        mErrorListener = null;
    }

    public void focusing(float x, float y) {
    }

    public void setZoom(float zoom, OnZoomListener listener) {
        mZoom = zoom;
        if (listener != null) {
            listener.onZoom(zoom);
        }
    }
}
