/*
 * Tests the live room a viewer opens and provides helpers to the other live tests. Other acts as a
 * second account by posting form requests straight to the test server with its own token, and
 * startLive makes it the anchor of a new live. openRoom starts the room, waits until its name and
 * audience list are filled, then keeps the looper running a while longer. text, messages and
 * laidOut read the room's layer views, until polls a condition while advancing the looper's clock,
 * and added counts views added to a group. The tests cover what a viewer sees, chat, likes and
 * sharing.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LivesActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The room's fragments leave the IM and stop their timers, so that the next test's messages are its own. */
    @Before
    @After
    public void closeAll() {
        closeOpened();
    }

    /** Another user on another phone, calling the API server replacement directly. */
    public static final class Other {
        /**
         * Holds the token from the latest account call; during the first call it is still null, so
         * the header carries the text null.
         */
        private String token;

        public Other(String mobile) throws Exception {
            // First creates an account for a fresh device key to get a token, using nanoTime to
            // keep keys apart between Others; then signs in to the given number, and that token
            // replaces the first.
            token = call("account/createNew", "deviceKey", "other" + System.nanoTime()).get("accessToken").getAsString();
            token = call("account/signIn", "mobilePhone", mobile, "password", "123456").get("accessToken").getAsString();
        }

        /** The data of the answer (or the envelope, when the data is no object). */
        public JsonObject call(String path, Object... kv) throws Exception {
            StringBuilder form = new StringBuilder();
            // Arguments alternate name and value, so their count must be even. Names are written
            // as given, and values are URL-encoded in UTF-8; for example ("liveid", 5,
            // "likecount", 3) gives liveid=5&likecount=3.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST with the form as
            // its body.
            c.setDoOutput(true);
            c.setRequestProperty("CH2-TOKEN", String.valueOf(token));
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole body as one token; a non-success
            // status makes getInputStream throw an IOException.
            JsonObject envelope = JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            // For {"data":{"id":7}} this gives {"id":7}; when data is an array, a primitive or
            // absent, the whole envelope is returned.
            return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : envelope;
        }

        /** A live of this user, started as its anchor's phone starts it; its id. */
        public long startLive(String title) throws Exception {
            // Only the id of the created live is kept; live/start then starts it with an empty IM
            // account.
            long id = call("live/create", "title", title, "imageurl", "", "price", 0, "tags", "钢琴", "width", 1, "height", 1)
                    .get("id").getAsLong();
            call("live/start", "id", id, "imAccount", "");
            return id;
        }
    }

    /** The live room as a tap on a live opens it, once live/get, live/getonline and the IM group have answered. */
    public static LivesActivity openRoom(long liveId) throws Exception {
        // Starts the room the way the app starts it, then picks up the started activity.
        LivesActivity.start(liveId, false);
        return openRoom();
    }

    /** The live room the app started last. */
    public static LivesActivity openRoom() throws Exception {
        LivesActivity room = openStarted(LivesActivity.class);
        // A filled live name and an audience list with an adapter show that the room's first
        // answers have arrived.
        await(() -> text(room, R.id.live_name).length() > 0 && audience(room).getAdapter() != null);
        // until then runs for 1.2 s of real time; at 50 ms of sleep per turn that is at most about
        // 24 turns, each moving the looper clock 100 ms, so about 2.4 s of looper time.
        long end = System.currentTimeMillis() + 1200;
        until(() -> System.currentTimeMillis() > end);
        return room;
    }

    /** A text of the screen; in the room, of LayerFragment, which lies over LiveViewFragment's look-alike views. */
    public static String text(Activity a, int id) {
        View layer = a.findViewById(R.id.fl_live_layer);
        // Without the layer, as on the summary screen, the id is looked up from the window's decor
        // view.
        return ((TextView) (layer != null ? layer : a.getWindow().getDecorView()).findViewById(id)).getText().toString();
    }

    private static HorizontalListView audience(Activity room) {
        // Looked up inside the layer, since the room has views with the same ids beneath it.
        return room.findViewById(R.id.fl_live_layer).findViewById(R.id.hlvaudience);
    }

    /** Counts the views added to a group (a heart or a gift floats away within one turn of the looper). */
    public static int[] added(ViewGroup group) {
        // A one-element array, so the anonymous listener can raise a count the caller keeps
        // reading and can reset by writing index 0; the listener replaces any earlier one on the
        // group.
        int[] count = {0};
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                count[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return count;
    }

    /** Waits, with the looper's clock running, for what comes on a timer (likes go out every 5 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // At most 300 turns, each running 100 ms of looper time and sleeping 50 ms of real time
        // for other threads. That is at most 30 s of looper time and at least 15 s of real time
        // before the final assertion fails.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The list laid out tall enough to hold all its rows. */
    public static ViewGroup laidOut(ViewGroup list) {
        // Measuring and laying out exactly 1000 by 20000 pixels makes the list bind as many rows
        // as fit, so rows off a real screen are read too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The texts of the layer's message list, newest first. */
    public static String messages(Activity a) {
        ViewGroup list = laidOut(a.findViewById(R.id.lvmessage));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each bubble's text is followed by a newline, so contains checks see each message
            // separately.
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_bubble)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void aViewerSeesTheLiveItsStreamAndAudienceAndHearsWhoJoins() throws Exception {
        // The live is started by another account before this user signs in, so the room opens on a
        // live that is already running.
        long id = new Other("13900000001").startLive("王明的直播");
        signIn("13800138000");
        LivesActivity room = openRoom(id);

        assertEquals("王明的直播", text(room, R.id.live_name));
        assertEquals("直播", text(room, R.id.live_status));
        // At first the audience holds only this viewer.
        assertEquals("1人", text(room, R.id.tv_audiences));
        ViewGroup bubbles = laidOut(room.findViewById(R.id.lvmessage));
        for (int i = bubbles.getChildCount() - 2; i < bubbles.getChildCount(); i++) { // the room's first two, oldest last
            // Every colour span in these two bubbles must have a luminance below 0.5.
            Spanned bubble = (Spanned) ((TextView) bubbles.getChildAt(i).findViewById(R.id.tv_bubble)).getText();
            for (ForegroundColorSpan span : bubble.getSpans(0, bubble.length(), ForegroundColorSpan.class)) {
                assertTrue(bubble.toString(), Color.luminance(span.getForegroundColor()) < 0.5f); // dark enough on #CCFFFFFF
            }
        }
        assertEquals(1, audience(room).getAdapter().getCount());
        View under = room.findViewById(R.id.fl_live_view); // one header and one row of controls: the layer's
        // None of these views in the live view beneath the layer may be shown.
        for (int v : new int[]{R.id.live_name, R.id.live_avatar, R.id.video_share, R.id.video_close, R.id.video_chat}) {
            assertFalse(under.findViewById(v).isShown());
        }
        assertTrue(room.findViewById(R.id.live_share).isShown() && room.findViewById(R.id.tvChat).isShown());
        RbVideoView player = room.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.isPlaying());
        // The stream address is kept in the private mUri field of the player's base class, so it
        // is read by reflection.
        java.lang.reflect.Field uri = tv.danmaku.ijk.media.player.VideoView.class.getDeclaredField("mUri");
        uri.setAccessible(true);
        // The expected address is the server's base address with http: changed to rtmp: and
        // app-api/ changed to live/ followed by the live id.
        assertEquals(TestSupport.server().baseUrl().replace("http:", "rtmp:").replace("app-api/", "live/" + id),
                String.valueOf(uri.get(player)));

        Other zhang = new Other("13900000003");
        new Other("13900000002").call("live/get", "liveid", id);
        zhang.call("live/get", "liveid", id); // two joins at once: a line each
        await(() -> messages(room).contains("李华进入了直播间") && messages(room).contains("张琳进入了直播间"));
        // The count goes from 1 to 3, this viewer plus the two who joined, and the audience list
        // grows to match.
        assertEquals("3人", text(room, R.id.tv_audiences));
        assertEquals(3, audience(room).getAdapter().getCount());
    }

    @Test
    public void aChatMessageGoesToTheLiveGroupWithTheSendersNameAndAnEmptyOneIsNot() throws Exception {
        long id = new Other("13900000001").startLive("聊天");
        signIn("13800138000");
        LivesActivity room = openRoom(id);
        click(room.findViewById(R.id.tvChat));
        assertEquals(View.VISIBLE, room.findViewById(R.id.llinputparent).getVisibility());
        // Sending while the input is empty is refused with a toast.
        click(room.findViewById(R.id.sendInput));
        assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) room.findViewById(R.id.etInput)).setText("你好主播");
        click(room.findViewById(R.id.sendInput));
        // The input clears as soon as the message is sent, before the message appears in the list.
        assertEquals("", text(room, R.id.etInput));
        until(() -> messages(room).contains("小彩:你好主播"));
        // Child 0 is the newest line, which here is one's own message.
        TextView mine = laidOut(room.findViewById(R.id.lvmessage)).getChildAt(0).findViewById(R.id.tv_bubble);
        assertTrue(Color.luminance(((GradientDrawable) mine.getBackground().getCurrent()).getColor().getDefaultColor()) < 0.5f); // a dark bubble
        Spanned line = (Spanned) mine.getText();
        // When the line has no colour spans, the text view's own colour is checked instead.
        ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
        assertTrue(Color.luminance(spans.length > 0 ? spans[0].getForegroundColor() : mine.getCurrentTextColor()) > 0.5f); // under light text
        assertFalse(messages(room).contains("小彩: 你好主播")); // not again as a message of others
        List<TIMMessage> group = new ArrayList<>();
        // Asks the IM conversation of group live_ plus the id for up to 10 recent messages; the
        // callback fills the list, so the test waits until it is no longer empty, and errors leave
        // it empty.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "live_" + id).getMessage(10, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        group.addAll(messages);
                    }
                });
        await(() -> !group.isEmpty());
        // The first message returned is a text joining the nickname and the message with &, and
        // every other one must be something other than text, so the chat went out once as text.
        assertEquals("小彩&你好主播", ((TIMTextElem) group.get(0).getElement(0)).getText());
        for (TIMMessage m : group.subList(1, group.size())) {
            assertFalse(m.getElement(0) instanceof TIMTextElem);
        }
    }

    @Test
    public void onesOwnLineIsAllOneSentThoughAnotherMessageComesAtOnce() throws Exception {
        long id = new Other("13900000001").startLive("同时");
        Other li = new Other("13900000002");
        signIn("13800138000");
        LivesActivity room = openRoom(id);
        click(room.findViewById(R.id.tvChat));
        ((EditText) room.findViewById(R.id.etInput)).setText("你&我");
        room.findViewById(R.id.sendInput).performClick(); // its answer waits on the main looper
        li.call("live/get", "liveid", id); // meanwhile someone joins
        // Both lines must show, so the join arriving during the send does not take the place of
        // one's own line.
        until(() -> messages(room).contains("小彩:你&我") && messages(room).contains("李华进入了直播间"));
    }

    @Test
    public void likesFloatHeartsAndAreCountedAndOthersLikesFloatHeartsToo() throws Exception {
        Other anchor = new Other("13900000001");
        long id = anchor.startLive("点赞");
        signIn("13800138000");
        LivesActivity room = openRoom(id);
        // Counting starts before the anchor's like, so hearts from it are caught.
        int[] hearts = added(room.findViewById(R.id.hl_anim));
        // The anchor sets a like count of 5 through the API, addressed to the live's IM account.
        anchor.call("live/setlike", "imUserAccount", anchor.call("live/get", "liveid", id).get("imUserAccount").getAsString(),
                "likecount", 5);
        until(() -> hearts[0] > 0);

        // Reset so that only hearts from this viewer's own taps are counted next.
        hearts[0] = 0;
        for (int i = 0; i < 4; i++) {
            click(room.findViewById(R.id.tvSendfor));
        }
        // Hearts are added during the taps themselves, so the count is checked without running the
        // looper.
        assertTrue(hearts[0] > 0);
        // The server count reaches 9, the anchor's 5 plus 4 taps, only once the taps have been
        // sent, so the test polls with until.
        until(() -> anchor.call("live/getcount", "liveid", id).get("likecount").getAsInt() == 9);
    }

    @Test
    public void sharingTheLiveSendsItToTheChosenPlatform() throws Exception {
        long id = new Other("13900000001").startLive("分享");
        signIn("13800138000");
        LivesActivity room = openRoom(id);
        // The share button opens a dialog of platforms; the test picks the weixin entry, waits for
        // its success toast, and expects the dialog to be closed afterwards.
        click(room.findViewById(R.id.live_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_share_weixin));
        await(() -> "WEIXIN分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }
}
