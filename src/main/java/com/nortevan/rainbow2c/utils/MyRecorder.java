/*
 * Records microphone audio as AAC in an MPEG-4 file under the external storage record folder. The
 * constructor fixes the target path once. start builds a MediaRecorder that stop later stops and
 * releases. A failed start leaves no recorder, so a later stop does nothing.
 */
package com.nortevan.rainbow2c.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * 录音：MediaRecorder录麦克风到sanitizePath(path)
 */
public class MyRecorder {
    private static final String DIR = "/Rainbow2c/record";

    private final String mPath;
    private MediaRecorder mRecorder;

    public MyRecorder(String path) {
        mPath = sanitizePath(path);
    }

    /**
     * 文件名转为外部存储下的完整路径，没有扩展名时加.m4a，如"123" → /sdcard/Rainbow2c/record/123.m4a
     */
    public String sanitizePath(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        // Any dot counts, even one in a folder name: "a.b/c" gets no .m4a added.
        if (!path.contains(".")) {
            path += ".m4a";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + DIR + path;
    }

    public void start() {
        // Missing folders are made before the recorder opens the file; if the file still cannot be
        // opened, prepare or start throws and is caught below.
        File parent = new File(mPath).getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, output format, encoder, output file, then
        // prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "录音启动失败");
            // On failure the recorder is released and cleared, so stop returns at once instead of
            // touching a broken instance.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时stop会抛异常
            Timber.e(e, "录音停止失败");
        }
        // Release runs even when stop threw, so the recorder is always freed and start can be
        // called again.
        mRecorder.release();
        mRecorder = null;
    }
}
