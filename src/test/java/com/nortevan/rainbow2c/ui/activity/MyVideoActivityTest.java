/*
 * Robolectric test for the my videos screen, which lists a user's lives and recorded videos
 * together, plays either kind and deletes one after a confirmation dialog. The test creates one
 * live and one video on the test server through the app's own API classes, then opens the screen
 * and checks titles, started intents and the server's list after each delete. titles and
 * publishVideo are public static so other tests can reuse them.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.LiveBean;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** The titles the list shows, top to bottom. */
    public static List<String> titles(RecyclerView list, int titleId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return out;
    }

    /** A video of the signed-in user, published through the app's VideoApi. */
    public static long publishVideo(String title) {
        // Creates a 640×360 video with a set cover, file and length, and returns the id the server
        // gives it.
        return ApiFactory.getVideoApi().createVideo(title, "/files/video/301.png", 0, "钢琴", "/files/video/master-301.mp4",
                640, 360, "01:00").toBlocking().first().id;
    }

    @Test
    public void myLivesAndVideosAreListedAndOneIsRemovedAfterConfirming() throws Exception {
        signUpNew();
        LiveBean live = ApiFactory.getLiveService().createLive("我的直播", "/files/live.png", 0, "唱歌", 640, 360)
                .toBlocking().first();
        long video = publishVideo("我的录播");

        MyVideoActivity.start();
        MyVideoActivity activity = openStarted(MyVideoActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        await(() -> list.getChildCount() == 2);
        assertEquals("[我的录播, 我的直播]", titles(list, R.id.item_my_video_title).toString());

        click(list.getChildAt(1).findViewById(R.id.item_my_video_play));
        // Playing the live should start LivesActivity with the live's id as live_id; playing the
        // video should start VideoPlayActivtiy with the video's id as video_id.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(live.id, started.getLongExtra("live_id", 0));
        click(list.getChildAt(0).findViewById(R.id.item_my_video_play));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivtiy.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getLongExtra("video_id", 0));

        click(list.getChildAt(0).findViewById(R.id.delete));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog must delete nothing, so the adapter still has both items.
        click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertEquals(2, list.getAdapter().getItemCount());

        click(list.getChildAt(0).findViewById(R.id.delete));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Deleting is asynchronous: the toast comes first and the row leaves the list after.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> list.getChildCount() == 1);
        assertEquals("[我的直播]", titles(list, R.id.item_my_video_title).toString());
        // Confirms on the server that no entry with the deleted video's id is left in the user's
        // list.
        assertNull(ApiFactory.getUserLiveApi().getList(0, 10).toBlocking().first().stream()
                .filter(b -> b.id == video).findFirst().orElse(null));

        click(list.getChildAt(0).findViewById(R.id.delete)); // the row left, once second, is now first
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        await(() -> list.getChildCount() == 0);
        // After the live is deleted too, the server's list for this user is empty.
        assertEquals(0, ApiFactory.getUserLiveApi().getList(0, 10).toBlocking().first().size());
    }
}
