/*
 * Robolectric shadows for MediaRecorder, MediaMetadataRetriever and MediaPlayer that work on small
 * MP4 files made and parsed by apiserver.Mp4. The recorder writes an MP4 whose length is the
 * uptime that passed between start and stop. The retriever and the player both load their source
 * through read, so any file or http(s) URL that Mp4.read parses gives a length, and a frame size
 * for video. The retriever answers metadata and frames from that parse; the player registers the
 * length as media info for its source before the shadow's own setDataSource runs.
 */
package com.nortevan.rainbow2c;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import apiserver.Mp4;

/**
 * The device's media as a phone gives them, for the start and every test (robolectric.properties): the
 * recorder writes what it records (an MP4 of the time recorded, apiserver.Mp4), the decoder reads the
 * length and frame size of an MP4 file or URL and gives a plain frame for a video, and the player plays
 * any source that has a length.
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** The MP4 at that path or URL, or null when it can't be read or holds no movie. */
    static Mp4 read(String source) {
        // A source beginning with "http:" or "https:" is opened as a URL stream and anything else
        // as a local path; any I/O failure, including a missing file, gives null.
        try (InputStream in = source.matches("https?:.*") ? new URL(source).openStream()
                : new FileInputStream(source)) {
            return Mp4.read(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Uptime in ms when recording started; stop subtracts it from the current uptime to get
         * the recorded length.
         */
        private long mStarted;

        @Implementation
        @Override
        protected void start() {
            super.start();
            mStarted = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Counts as video when a video source or encoder above 0 was set; a video is then
            // written at 640x480, and width and height 0 mark audio only.
            boolean video = getVideoSource() > 0 || getVideoEncoder() > 0;
            try {
                // Writes to the path given by setOutputFile; an I/O failure is rethrown unchecked
                // because stop declares no checked exception.
                Files.write(Paths.get(getOutputPath()),
                        Mp4.make(SystemClock.uptimeMillis() - mStarted, video ? 640 : 0, video ? 480 : 0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        /**
         * The parse of the last data source, or null; each setDataSource call replaces it.
         */
        private Mp4 mMedia;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            mMedia = read(path);
            if (mMedia == null) {
                // A source that can't be parsed throws, so callers get an exception instead of
                // empty metadata.
                throw new IllegalArgumentException("setDataSource failed: " + path);
            }
        }

        @Implementation
        @Override
        protected void setDataSource(String uri, Map<String, String> headers) {
            // Headers are ignored; read fetches http(s) URLs itself.
            setDataSource(uri);
        }

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            try {
                FileInputStream in = new FileInputStream(fd); // the caller's: left open
                // Skips to offset; length is not used, so Mp4.read reads from there on.
                in.skip(offset);
                mMedia = Mp4.read(in);
            } catch (IOException e) {
                mMedia = null;
            }
            if (mMedia == null) {
                throw new IllegalArgumentException("setDataSource failed");
            }
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Until a data source has been set successfully, every key gives null.
            if (mMedia == null) {
                return null;
            }
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(mMedia.durationMs);
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    // A width above 0 marks video; the recorder writes width 0 for audio, so such
                    // files report no video and no frame size.
                    return mMedia.width > 0 ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return mMedia.width > 0 ? String.valueOf(mMedia.width) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    // Height is also gated on width, so a file with width 0 reports no height.
                    return mMedia.width > 0 ? String.valueOf(mMedia.height) : null;
                default:
                    return null;
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // The time and option are ignored: every call gives the same plain frame at the full
            // video size.
            return frame(-1, -1);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
            return frame(-1, -1);
        }

        @Implementation
        @Override
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            // Scaled variants fit the frame within the requested width x height.
            return frame(width, height);
        }

        @Implementation
        protected Bitmap _getFrameAtTime(long timeUs, int option, int width, int height,
                                         MediaMetadataRetriever.BitmapParams params) {
            return frame(width, height);
        }

        /** A plain frame of the video, scaled to fit within width x height when they are given. */
        private Bitmap frame(int width, int height) {
            if (mMedia == null || mMedia.width == 0) {
                return null;
            }
            // The scale never exceeds 1. Example: 640x480 fitted into 320x320 gives min(0.5,
            // 0.667) = 0.5, so the frame is 320x240. A width of 0 or less keeps the full size, and
            // each side is at least 1 pixel.
            float scale = width <= 0 ? 1 : Math.min(1f, Math.min((float) width / mMedia.width, (float) height / mMedia.height));
            Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) (mMedia.width * scale)),
                    Math.max(1, (int) (mMedia.height * scale)), Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff3a5f7a);
            return frame;
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            // An unreadable source is registered as an IOException for the shadow to raise for
            // that source; a readable one is registered as media info with its length and no
            // preparation delay.
            Mp4 media = read(path);
            if (media == null) {
                addException(DataSource.toDataSource(path), new IOException("setDataSource failed: " + path));
            } else {
                addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) media.durationMs, 0));
            }
            // Runs after the registration, because the shadow's setDataSource looks up the info or
            // exception registered for this source.
            super.setDataSource(path);
        }
    }
}
