/*
 * Downloads one block of a file on its own thread and writes it at that block's offset in a shared
 * local file, so several threads can fill one file in parallel. Other threads read progress
 * through getDownloadLength and isCompleted, whose volatile fields only run() writes. isCompleted
 * becomes true when run ends, whether the download succeeded or failed.
 */
package com.nortevan.rainbow2c.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * 多线程下载中的一个线程：第threadNo块（每块blockSize字节）用Range请求下载，写入文件的对应位置
 */
public class FileDownloadThread extends Thread {
    /**
     * Each read takes up to 8 KiB, and the last read of a block is shortened so that no byte past
     * the block is written.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private final URL mUrl;
    private final File mFile;
    private final int mStartPos;
    private final int mEndPos;
    private volatile int mDownloadLength;
    private volatile boolean mCompleted;

    /**
     * @param blockSize 每块大小
     * @param threadNo  块序号，从1开始：下载[(threadNo-1)*blockSize, threadNo*blockSize-1]
     */
    public FileDownloadThread(URL url, File file, int blockSize, int threadNo) {
        mUrl = url;
        mFile = file;
        // Block 1 with a blockSize of 1000 covers bytes 0 to 999, and block 2 covers bytes 1000 to
        // 1999.
        mStartPos = blockSize * (threadNo - 1);
        mEndPos = blockSize * threadNo - 1;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setAllowUserInteraction(true);
            conn.setRequestProperty("Range", "bytes=" + mStartPos + "-" + mEndPos);
            // Asking for the input stream sends the request, so the response code read next is
            // already available.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            // 服务器不支持Range时返回整个文件，跳到本块的起点
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                long skip = mStartPos;
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        break;
                    }
                    skip -= n;
                }
            }
            // Mode rw creates the file if it is missing; each thread opens its own handle and
            // writes only its own range.
            raf = new RandomAccessFile(mFile, "rw");
            raf.seek(mStartPos);
            // This equals blockSize, and the loop stops once this many bytes are written even if
            // the server sends more.
            int blockLength = mEndPos - mStartPos + 1;
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while (mDownloadLength < blockLength
                    && (len = in.read(buffer, 0, Math.min(BUFFER_SIZE, blockLength - mDownloadLength))) != -1) {
                raf.write(buffer, 0, len);
                mDownloadLength += len;
            }
            in.close();
        } catch (IOException e) {
            Timber.e(e, "%s 下载失败", getName());
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // 失败也结束，避免等待的下载任务一直循环；此时已下载量不足，进度到不了100%
            mCompleted = true;
        }
    }

    public int getDownloadLength() {
        return mDownloadLength;
    }

    public boolean isCompleted() {
        return mCompleted;
    }
}
