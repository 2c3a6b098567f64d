/*
 * Tests the playback screen for live 202. It covers playing the stream, joining the IM group,
 * sending and receiving danmaku, and hiding and showing them. It also covers rejoining after the
 * screen returns from the background, and refusing a send when signed out or empty. Each test
 * builds the screen through open from an Intent with a live_id extra and keeps the controller in a
 * field, so the after-step can pause, stop and destroy the same activity. Messages from other
 * members are posted into the room's group conversation through said. shows scans the danmaku view
 * for a text in a given colour.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.ui.activity.MasterLiveActivityTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    /**
     * Set by open; every test here calls open, so close finds it set.
     */
    private ActivityController<LivePlayActivity> mController;
    private LivePlayActivity mActivity;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void letTheLaunchSettle() {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
    }

    /** Stops the danmaku timer and leaves the IM group. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    private void open(long liveId) {
        // The screen learns which live to show only from the live_id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("live_id", liveId);
        mController = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        mActivity = mController.get();
    }

    private void send(String text) {
        ((EditText) mActivity.findViewById(R.id.danmu_ed)).setText(text);
        mActivity.findViewById(R.id.danmu_send_btn).performClick();
    }

    /** A message from another member of the room's group, as the IM service delivers it. */
    private static void said(String sender, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.setSender(sender);
        // Posted into the group conversation masterlive_202 with a null callback, so the send's
        // outcome is not observed; the sender is set by hand, so the message comes from that
        // member.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "masterlive_202").sendMessage(msg, null);
    }

    /**
     * True when any danmaku the view holds has both this text and this ARGB colour; the same text
     * in another colour does not count.
     */
    private boolean shows(String text, int color) {
        for (BaseDanmaku d : ((DanmakuSurfaceView) mActivity.findViewById(R.id.sv_danmaku)).getDanmakus()) {
            if (text.equals(d.text) && d.textColor == color) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void watchingPlaysTheStreamJoinsTheGroupAndShowsSentDanmaku() throws Exception {
        signIn("13800138000");
        open(202);
        await(() -> "加入消息群组成功，房间消息已畅通！".equals(ShadowToast.getTextOfLatestToast()));
        // After the join toast, the IM login is the account u10004_l202 for this user in live 202.
        assertEquals("u10004_l202", TIMManager.getInstance().getLoginUser());
        assertTrue(((RbVideoView) mActivity.findViewById(R.id.live_player)).isPlaying());

        send("老师好");
        TIMCustomElem join = new TIMCustomElem(); // the room's newer notice is not one's own line
        // A custom element with desc user-join from admin is posted after one's own send, and
        // one's own line must still show in red.
        join.setDesc("user-join");
        said("admin", join);
        // One's own danmaku shows in opaque red, 0xffff0000, while another member's text shows in
        // white in the next test.
        await(() -> shows("老师好", 0xffff0000));
        DanmakuSurfaceView danmaku = mActivity.findViewById(R.id.sv_danmaku);
        // The input is cleared after a send.
        assertEquals("", ((EditText) mActivity.findViewById(R.id.danmu_ed)).getText().toString());

        TextView close = mActivity.findViewById(R.id.danmu_close);
        // The first click hides the danmaku view as INVISIBLE, which keeps its space, and relabels
        // the button; the second click shows it again.
        close.performClick();
        assertEquals(View.INVISIBLE, danmaku.getVisibility());
        assertEquals("开启字幕", close.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        close.performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
    }

    @Test
    public void backFromTheBackgroundTheRoomIsJoinedAgainAndOthersDanmakuArrive() throws Exception {
        signIn("13800138000");
        open(202);
        await(() -> "加入消息群组成功，房间消息已畅通！".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts makes the next wait need a new join toast rather than the first one.
        ShadowToast.reset();
        // Takes the activity to the background and back; a second join toast shows the group was
        // joined again on return.
        mController.pause().stop().restart().resume();
        await(() -> "加入消息群组成功，房间消息已畅通！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("u10004_l202", TIMManager.getInstance().getLoginUser());
        TIMTextElem hello = new TIMTextElem();
        hello.setText("大家好");
        // A text element from another member, u10005_l202, must show in white.
        said("u10005_l202", hello);
        await(() -> shows("大家好", Color.WHITE));
    }

    @Test
    public void signedOutSendingAsksToSignInAndAnEmptyDanmakuIsRefused() throws Exception {
        signOut();
        open(202);
        send("老师好");
        // Runs one second of main-looper time so work posted by the send has happened before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        signIn("13800138000");
        // An empty text is refused with a toast even when signed in.
        send("");
        assertEquals("请不要发送空消息", ShadowToast.getTextOfLatestToast());
    }
}
