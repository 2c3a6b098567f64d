/*
 * Covers the summary shown when a live ends. In the first test the new user anchors a live while
 * another account joins, likes and sends gifts. Closing the room then leads to a summary with
 * viewer, like and reward counts and a working share button. In the second test another account
 * anchors and this user chats twice before the anchor ends the live. The summary then counts two
 * comments, and the same summary opens again from the ended live's row in the main screen's second
 * tab. Room, viewer, message and polling helpers come from LivesActivityTest.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.LivesActivityTest.Other;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.messages;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.openRoom;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.text;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.until;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveEndActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    @After
    public void closeOpened() {
        // Running this before as well as after each test keeps activities left from an earlier
        // test out of this one.
        TestSupport.closeOpened();
    }

    /** The summary, once live/getcount has answered with this many viewers (the layout shows 0 until then). */
    private static LiveEndActivity openSummary(String watched) {
        LiveEndActivity end = openStarted(LiveEndActivity.class);
        await(() -> watched.equals(text(end, R.id.tv_end_watch)));
        return end;
    }

    @Test
    public void theAnchorSeesViewersLikesAndGiftsThenClosesToTheLivesCounts() throws Exception {
        TestSupport.signUpNew();
        // The live is created through the API while the new user is signed in, so that user is its
        // anchor; only the id of the answer is kept.
        long id = ApiFactory.getLiveService().createLive("我的直播", "", 0, "唱歌", 1, 1).toBlocking().first().id;
        LivesActivity room = openRoom(id);
        Other viewer = new Other("13900000002");
        // The viewer polls the live's status until it reads 1 before acting; until keeps the
        // looper's clock running meanwhile.
        until(() -> viewer.call("live/get", "liveid", id).get("liveStatus").getAsInt() == 1);
        // The viewer's live/get call counts as joining, which the room announces under the
        // viewer's name 李华.
        await(() -> messages(room).contains("李华进入了直播间"));
        // Likes and gifts are addressed to the live's IM account, read from live/get.
        String im = viewer.call("live/get", "liveid", id).get("imUserAccount").getAsString();
        viewer.call("live/setlike", "imUserAccount", im, "likecount", 3);
        viewer.call("liveGift/send", "imUserAccount", im, "giftId", 401, "giftNum", 3);
        // The summary later reports a reward of 6 for these three gifts.
        until(() -> messages(room).contains("李华送了主播3个玫瑰"));

        click(room.findViewById(R.id.close));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(room::isFinishing);
        LiveEndActivity end = openSummary("观看人数：1");
        assertEquals("点赞数：3", text(end, R.id.tv_end_like));
        assertEquals("收到打赏：6", text(end, R.id.tv_end_reward));
        // After the anchor closes, the server reports the live's status as 2.
        assertEquals(2, viewer.call("live/get", "liveid", id).get("liveStatus").getAsInt());
        click(end.findViewById(R.id.tv_end_share));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewersInTheRoomWhenItEndsAndThoseWhoOpenItLaterSeeItsSummary() throws Exception {
        Other anchor = new Other("13900000001");
        long id = anchor.startLive("结束的直播");
        TestSupport.signIn("13800138000");
        LivesActivity room = openRoom(id);
        for (String chat : new String[]{"你好", "再见"}) {
            // Each chat opens the input, sends, and waits for its own line in the room before the
            // next one is sent.
            click(room.findViewById(R.id.tvChat));
            ((EditText) room.findViewById(R.id.etInput)).setText(chat);
            click(room.findViewById(R.id.sendInput));
            until(() -> messages(room).contains("小彩:" + chat));
        }
        // Ending the live through the API as the anchor makes the viewer's open room finish by
        // itself.
        anchor.call("live/finish", "id", id, "imAccount", "");
        await(room::isFinishing);
        assertEquals("评论数：2", text(openSummary("观看人数：1"), R.id.tv_end_comment));

        MainActivity main = TestSupport.open(MainActivity.class, null);
        // Clears the Intents recorded so far, so the wait below sees only what the row click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.image_tab_02));
        ViewGroup list = main.findViewById(R.id.rv_master_two);
        until(() -> withText(LivesActivityTest.laidOut(list), "结束的直播") != null);
        TestSupport.awaitNoCalls(); // rows bound before the last answer may hold old positions
        View item = withText(LivesActivityTest.laidOut(list), "结束的直播");
        // The title's text view itself takes no clicks, so the walk climbs to the first ancestor
        // that has a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // peek leaves the recorded Intent in place, so the summary can still be opened from it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        openSummary("观看人数：1");
    }
}
