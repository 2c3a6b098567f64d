// Stand-in for the VideoView widget of ijkplayer (not served by any registry), in the package the app imports.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashMap;

/**
 * A SurfaceView that plays nothing but keeps a player's state and calls its listeners.
 *
 * - setVideoURI/setVideoPath: a new video, at position 0, not playing; it is prepared on the next
 *   turn of the main looper, when OnPreparedListener gets a player whose getDuration() is the
 *   video's length, read from its file or URL through MediaMetadataRetriever; a source with no
 *   length read (a live stream) has 0 and plays on without end.
 * - start (or resume) plays; called before the video is prepared, playing begins once prepared.
 *   Starting at the end starts again from 0. pause stops; seekTo moves (clamped to 0..duration).
 * - getCurrentPosition advances with SystemClock.uptimeMillis while playing. On reaching the
 *   duration the video stops there and OnCompletionListener is called (scheduled on the main looper).
 * - getDuration is -1 and getBufferPercentage 0 until prepared, then the length and 100.
 * - stopPlayback drops the video. The error and info listeners are kept but never called.
 */
public class VideoView extends SurfaceView {
    /** The video's length, in ms. */
    private int mDuration;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mPlayer = new IMediaPlayer() {
        @Override
        public int getDuration() {
            return mDuration;
        }
    };
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private Uri mUri;
    private boolean mPrepared;
    private boolean mPlaying;
    /** start() was asked for before the video was prepared. */
    private boolean mStartWhenPrepared;
    /** Position at mPlayStartedAt (while playing) or the position (while not). */
    private int mPosition;
    private long mPlayStartedAt;

    private final Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            mDuration = length(mUri);
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayer);
            }
            if (mStartWhenPrepared) {
                mStartWhenPrepared = false;
                start();
            }
        }
    };

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPlaying = false;
            mPosition = mDuration;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mCompletionRunnable);
        mUri = uri;
        mPrepared = false;
        mPlaying = false;
        mStartWhenPrepared = false;
        mPosition = 0;
        if (uri != null) {
            mHandler.post(mPrepareRunnable);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void start() {
        if (mUri == null) {
            return;
        }
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        if (mPlaying) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mPlayStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    /** Plays on from where it was paused (same as start). */
    public void resume() {
        start();
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    public void stopPlayback() {
        setVideoURI(null);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mPlayStartedAt;
        return (int) Math.min(position, mDuration);
    }

    public void seekTo(int msec) {
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (mPlaying) {
            mPlayStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public int getDuration() {
        return mPrepared ? mDuration : -1;
    }

    public int getBufferPercentage() {
        return mPrepared ? 100 : 0;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletionRunnable, mDuration - mPosition);
        }
    }

    /** The length in ms the device reads from the video's path or URL, or 0 when it reads none. */
    private static int length(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // the length is read
            }
        }
    }
}
