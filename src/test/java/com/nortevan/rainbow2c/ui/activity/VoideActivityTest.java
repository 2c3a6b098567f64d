/*
 * Robolectric tests for VoideActivity, which plays a video given by URL. A served file plays with
 * the top bar hidden and an elapsed label that follows the clock. A freshly uploaded 12-second
 * file shows its own length and starts again from zero after playing to its end. Empty or null
 * addresses are refused with a toast, while the one-argument start also plays. Each URL is built
 * by swapping the "app-api/" part of the test server's base URL for a path under files.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import apiserver.Mp4;

import tv.danmaku.ijk.media.player.VideoView;

import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoideActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    private static String text(VoideActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aUrlPlaysWithTheTopBarHidden() throws Exception {
        signUpNew();
        // The third argument true goes with the top bar being GONE below; the URL points at a file
        // on the same test server.
        VoideActivity.start(TestSupport.server().baseUrl().replace("app-api/", "files/video/master-301.mp4"), "一分钟弹奏技巧", true);
        VoideActivity activity = openStarted(VoideActivity.class);
        // Running pending main-thread work lets the player start before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.top_layout).getVisibility());
        assertTrue(((VideoView) activity.findViewById(R.id.auto_view)).isPlaying());
        assertEquals("01:00", text(activity, R.id.end_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", text(activity, R.id.start_time));
        // The assertion after this checks that closing the activity removed its pending time
        // runnable from mTimeHandler.
        TestSupport.closeOpened();
        assertFalse(activity.mTimeHandler.hasCallbacks(activity.timeRunnable));
    }

    @Test
    public void aVideoShowsItsOwnLength() throws Exception {
        signUpNew();
        String url = TestSupport.server().baseUrl().replace("app-api/", "files/video/twelve.mp4");
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection(); // uploaded as the app does
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // Mp4.make builds a 12000 ms, 320x240 video; a 200 response confirms it is stored before
        // the activity asks for it.
        put.getOutputStream().write(Mp4.make(12000, 320, 240));
        assertEquals(200, put.getResponseCode());
        VoideActivity.start(url, "十二秒", true);
        VoideActivity activity = openStarted(VoideActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // 12000 ms shows as 00:12, so the end label comes from the file itself rather than a fixed
        // value.
        assertEquals("00:12", text(activity, R.id.end_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13)); // played to its end
        activity.findViewById(R.id.live_pause).performClick(); // and again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the video ended, the button restarts it from zero, so 2 s later the label reads
        // 00:02, not 00:14.
        assertEquals("00:02", text(activity, R.id.start_time));
    }

    @Test
    public void anEmptyAddressOpensNothingAndTheBareAddressEntryPlaysToo() throws Exception {
        signUpNew();
        MyVideoActivity.start();
        openStarted(MyVideoActivity.class);
        // ShadowToast.reset below clears this toast, so the null-address check cannot pass on the
        // empty-address toast.
        VoideActivity.start("");
        assertEquals("不存在的视频", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        VoideActivity.start(null, "标题", false);
        assertEquals("不存在的视频", ShadowToast.getTextOfLatestToast());
        // Neither refused call started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The one-argument start, with only a URL, also opens and plays.
        VoideActivity.start(TestSupport.server().baseUrl().replace("app-api/", "files/video/master-301.mp4"));
        VoideActivity activity = openStarted(VoideActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((VideoView) activity.findViewById(R.id.auto_view)).isPlaying());
    }
}
