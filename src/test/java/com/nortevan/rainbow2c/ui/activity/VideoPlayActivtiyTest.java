/*
 * Robolectric tests that drive VideoPlayActivtiy against the shared test server from TestSupport.
 * The first test signs up a new user and publishes a video. It opens that video from
 * MyVideoActivity's list and checks playback, the elapsed-time label as the main-looper clock
 * advances while playing and paused, seeking, the exit dialog, and the watch count shown
 * afterwards. The second test checks that an id of 0 is refused before any screen starts, and that
 * an id the server does not know opens the screen but plays nothing. TestSupport.closeOpened runs
 * after each test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tv.danmaku.ijk.media.player.VideoView;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.MyVideoActivityTest.publishVideo;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivtiyTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /**
     * Reads a TextView's current text as a String, so assertions compare plain strings rather than
     * CharSequence objects.
     */
    private static String text(VideoPlayActivtiy activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoFromMyVideosPlaysCountsTheWatchPausesSeeksAndCloses() throws Exception {
        signUpNew();
        long id = publishVideo("看一看");
        MyVideoActivity.start();
        MyVideoActivity mine = openStarted(MyVideoActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_list);
        // The list fills asynchronously from the server, so the test polls until the one published
        // video has a row.
        await(() -> list.getChildCount() == 1);

        click(list.getChildAt(0).findViewById(R.id.item_my_video_play));
        VideoPlayActivtiy activity = openStarted(VideoPlayActivtiy.class);
        VideoView player = activity.findViewById(R.id.auto_view);
        // Waits for both the title from the server and a started player, since either can arrive
        // later than the other.
        await(() -> "看一看".equals(text(activity, R.id.live_name)) && player.isPlaying());
        assertEquals("01:00", text(activity, R.id.end_time));

        // Advancing the main looper's clock by 3 s lets the activity's time ticks run, so the
        // elapsed label reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", text(activity, R.id.start_time));
        click(activity.findViewById(R.id.live_pause));
        assertFalse(player.isPlaying());
        assertTrue(activity.findViewById(R.id.live_pause).isSelected());
        // Another 3 s pass while paused and the label stays at 00:03, so the ticks do not move a
        // paused player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", text(activity, R.id.start_time));

        SeekBar bar = activity.findViewById(R.id.progressBar);
        // Calls the listener directly with fromUser true, as a drag would, at 45000 ms; the player
        // seeks there and the label shows 00:45.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 45000, true);
        assertEquals(45000, player.getCurrentPosition());
        assertEquals("00:45", text(activity, R.id.start_time));
        click(activity.findViewById(R.id.live_pause));
        // After resuming from 45 s, 2200 ms of clock gives 47.2 s, which the label shows as 00:47.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals("00:47", text(activity, R.id.start_time));

        click(activity.findViewById(R.id.video_close));
        // Closing asks for confirmation in a MaterialDialog, and only its positive button finishes
        // the activity.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗?", dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());

        // Reopening MyVideoActivity reloads the list, so the watch counted during playback appears
        // as one viewer.
        MyVideoActivity.start();
        RecyclerView later = openStarted(MyVideoActivity.class).findViewById(R.id.rv_list);
        await(() -> later.getChildCount() == 1);
        assertEquals("1人看过", ((TextView) later.getChildAt(0).findViewById(R.id.item_my_video_num)).getText());
        // Runs TestSupport.closeOpened before the check below; the @After call then runs it again.
        closeOpened();
        assertFalse(activity.mTimeHandler.hasCallbacks(activity.timeRunnable)); // its progress ticks end with it
    }

    @Test
    public void noVideoIdOrAnUnknownVideoPlaysNothing() throws Exception {
        signUpNew();
        MyVideoActivity.start();
        openStarted(MyVideoActivity.class);
        // An id of 0 is refused with a toast, and the next assertion shows that no activity was
        // started.
        VideoPlayActivtiy.start(0);
        assertEquals("不存在的视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Long.MAX_VALUE passes the start check, so the screen opens, but the server's answer
        // leads to a toast and the player stays stopped.
        VideoPlayActivtiy.start(Long.MAX_VALUE);
        VideoPlayActivtiy activity = openStarted(VideoPlayActivtiy.class);
        await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((VideoView) activity.findViewById(R.id.auto_view)).isPlaying());
    }
}
