/*
 * Robolectric tests for ConfirmLocalPublishFragment, the screen that confirms publishing a
 * recorded video. It is opened through TitleFragmentActivity with a video path and a time of
 * "00:30" in its arguments. An empty title, an emoji in the title or an empty tag each give their
 * toast and open no dialog. A null path closes the screen at once. A file that holds no movie
 * still opens, but publishing from it then asks for a cover.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmLocalPublishFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /**
     * Passes the path, which may be null, and the time under the argument keys the fragment reads,
     * then opens the started screen.
     */
    private static TitleFragmentActivity open(String path) {
        Bundle args = new Bundle();
        args.putString("extra_video_path", path);
        args.putString("extra_video_time", "00:30");
        TitleFragmentActivity.start(ConfirmLocalPublishFragment.class, "录播确认", args);
        return openStarted(TitleFragmentActivity.class);
    }

    @Test
    public void anEmptyTitleOrTagOrAnEmojiIsRefusedBeforeAnyUpload() throws Exception {
        signUpNew();
        // VideoListFragmentTest.movie makes a video file for this test; only its path is passed
        // on.
        TitleFragmentActivity activity = open(VideoListFragmentTest.movie("a.mp4", 30000, 1000000000000L).getPath());
        EditText title = activity.findViewById(R.id.et_video_title);
        EditText tag = activity.findViewById(R.id.et_video_tag);
        String[][] cases = {{"  ", "钢琴", "标题不可为空"}, {"弹琴\uD83D\uDE00", "钢琴", "内容含有表情符，请重新输入"},
                {"弹琴", "", "标签不可为空"}};
        for (String[] c : cases) {
            title.setText(c[0]);
            tag.setText(c[1]);
            click(activity.findViewById(R.id.v_publish_video));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No dialog appears, so each refusal comes before anything the publish step would
            // show.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void withoutAVideoTheScreenCloses() throws Exception {
        signUpNew();
        // A null path gives a toast and finishes the screen, and no other screen is started.
        TitleFragmentActivity activity = open(null);
        assertEquals("没有视频地址", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aVideoThatGivesNoPictureOpensAndAsksForACover() throws Exception {
        signUpNew();
        File sound = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sound.mp4");
        // Plain text bytes under an .mp4 name give no picture for a cover, so the screen opens and
        // publishing asks for one.
        Files.write(sound.toPath(), "no movie".getBytes());
        TitleFragmentActivity activity = open(sound.getPath());
        ((EditText) activity.findViewById(R.id.et_video_title)).setText("弹琴");
        ((EditText) activity.findViewById(R.id.et_video_tag)).setText("钢琴");
        click(activity.findViewById(R.id.v_publish_video));
        assertEquals("请选择一张封面图片", ShadowToast.getTextOfLatestToast());
    }
}
