/*
 * Robolectric tests of picking a local video to publish, run against a test server started once
 * for the class. movie writes generated MP4 files of a chosen length onto the device, and openList
 * goes from the main screen's publish menu to the list of those videos. The first test follows one
 * video through preview playback, seeking, rotation and the publish form, and ends in My Videos
 * with the saved fields checked. The second test checks which lengths a tap accepts and which only
 * get a toast. Each test signs up a fresh user first, and TestSupport.closeOpened runs after each
 * one.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.bean.MyLiveBean;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MyVideoActivity;
import com.nortevan.rainbow2c.ui.activity.VideoPreviewActivity;
import com.nortevan.rainbow2c.ui.adapter.MyVideoListAdapter;
import com.nortevan.rainbow2c.utils.ScreenUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.Mp4;

import tv.danmaku.ijk.media.player.VideoView;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MyVideoActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test of the class, so every test talks to the same server.
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** A video of that length put on the device (in Movies). */
    static File movie(String name, long millis, long modified) throws Exception {
        // The generated MP4 (320 by 180, of the given length in milliseconds) is first written to
        // the app cache, then TestSupport.put places it on the device. The modification time is
        // set on the placed file, and it decides the list order: newest first, so new.mp4 at
        // 1100000000000 lists above old.mp4 at 1000000000000.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(source.toPath(), Mp4.make(millis, 320, 180));
        File file = TestSupport.put(source);
        file.setLastModified(modified);
        return file;
    }

    /** Main screen > publish > local video: the list of the device's videos. */
    private static RecyclerView openList() {
        // setup takes the activity through its full start, and clearNextStartedActivities drops
        // anything the main screen started by itself. That way the next started activity is the
        // one opened by the two publish clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.image_publish));
        click(main.findViewById(R.id.iv_publish_local));
        return openStarted(TitleFragmentActivity.class).findViewById(R.id.rv_video_list);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLocalVideoIsPreviewedUploadedPublishedAndListedInMyVideos() throws Exception {
        signUpNew();
        movie("old.mp4", 30000, 1000000000000L);
        movie("new.mp4", 75000, 1100000000000L);
        RecyclerView list = openList();
        // Child 0 shows no length, which is why the taps below use index 1 and up. 75000 ms reads
        // as 01:15 and 30000 as 00:30, with the newer file first.
        assertEquals("[, 01:15, 00:30]", titles(list, R.id.tv_video_length).toString());

        list.getChildAt(1).performClick();
        VideoPreviewActivity preview = openStarted(VideoPreviewActivity.class);
        VideoView player = preview.getVideoView();
        // Advancing the main looper by two seconds lets playback run, so the current-time label
        // reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
        assertEquals("00:02", text(preview, R.id.video_currentTime));
        assertEquals("01:15", text(preview, R.id.video_total_time));
        click(preview.findViewById(R.id.video_pause));
        assertFalse(player.isPlaying());
        SeekBar bar = preview.findViewById(R.id.video_seek_bar);
        // A progress of 500 lands at 37500 ms, half of the 75000 ms length, which matches a bar
        // scale of 0 to 1000; the label then shows 00:37.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertEquals(37500, player.getCurrentPosition());
        assertEquals("00:37", text(preview, R.id.video_currentTime));
        click(preview.findViewById(R.id.video_toggle_screen));
        assertEquals("横屏", text(preview, R.id.video_toggle_screen));
        // Each qualifier change is followed by a configuration change on the same activity. After
        // landscape and back to portrait, the player height must again be width × 9 / 16, for
        // example 270 for a 480 pixel wide screen.
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            TestSupport.controller(preview).configurationChange();
        }
        assertEquals(ScreenUtils.getScreenWidth() * 9 / 16, player.getLayoutParams().height); // half the screen again

        click(preview.findViewById(R.id.tv_use_video));
        // The publish form gets a title, a tag, the question checkbox ticked and a price of 20,
        // all of which show up in the saved item below.
        TitleFragmentActivity confirm = openStarted(TitleFragmentActivity.class);
        ((EditText) confirm.findViewById(R.id.et_video_title)).setText("我的钢琴曲");
        ((EditText) confirm.findViewById(R.id.et_video_tag)).setText("钢琴");
        click(confirm.findViewById(R.id.cb_allow_question));
        ((EditText) confirm.findViewById(R.id.et_price)).setText("20");
        click(confirm.findViewById(R.id.v_publish_video));
        // Publishing goes through the server, so the test waits until some activity is queued to
        // start; openStarted then takes it as MyVideoActivity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        RecyclerView mine = openStarted(MyVideoActivity.class).findViewById(R.id.rv_list);
        // The list fills from the server after the screen opens, so the test waits for exactly one
        // row before reading titles.
        await(() -> mine.getChildCount() == 1);
        assertEquals("[我的钢琴曲]", titles(mine, R.id.item_my_video_title).toString());
        MyLiveBean video = ((MyVideoListAdapter) mine.getAdapter()).getData(0);
        // The adapter's first item must keep the video type 2, the length string 01:15, the price
        // entered as 20, and an uploaded URL ending in .mp4.
        assertEquals(2, video.videoType);
        assertEquals("01:15", video.timelen);
        assertEquals(20, video.price);
        assertTrue(video.videourl.endsWith(".mp4"));
    }

    @Test
    public void onlyVideosOfFiveSecondsToTenMinutesAreTaken() throws Exception {
        signUpNew();
        movie("short.mp4", 4999, 1000000000000L);
        movie("long.mp4", 600001, 1100000000000L);
        movie("five.mp4", 5000, 1200000000000L);
        movie("hour.mp4", 3723000, 900000000000L);
        RecyclerView list = openList();
        // Order is newest first: five, long, short, hour. 4999 ms shows as 00:04 because seconds
        // are cut, not rounded. 600001 ms shows as 10:00, and 3723000 ms (3723 s) as 1:02:03, the
        // hour part appearing only when there is one.
        assertEquals("[, 00:05, 10:00, 00:04, 1:02:03]", titles(list, R.id.tv_video_length).toString());
        // Children 2 to 4 are 600001, 4999 and 3723000 ms, all outside five seconds to ten
        // minutes. Each tap must give the toast and start nothing. The toast is reset first so the
        // check sees only that tap's toast.
        for (int i = 2; i <= 4; i++) {
            ShadowToast.reset();
            list.getChildAt(i).performClick();
            assertEquals("所选视频不符合规范", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Exactly 5000 ms is accepted and opens the preview, so the lower bound is inclusive,
        // while 600001 ms was refused above.
        list.getChildAt(1).performClick();
        openStarted(VideoPreviewActivity.class);
    }
}
