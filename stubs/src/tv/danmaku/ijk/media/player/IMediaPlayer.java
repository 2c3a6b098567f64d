// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, not served by any registry).
package tv.danmaku.ijk.media.player;

/** The player handed to the listeners of VideoView. */
public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    /** Length of the video in ms (an int: the app hands it to DateUtils.stringForTime(int)). */
    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
