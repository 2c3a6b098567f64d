/*
 * Robolectric tests for publishing a live through ConfirmLivePublishFragment, hosted in
 * TitleFragmentActivity. The main test goes from MainActivity's publish buttons through
 * LiveAgreementActivity, which will not continue until its box is checked. It fills in title, tag,
 * price and cover, shares, and confirms the dialog. It then opens the live room and reads the live
 * back from the server as another account. The other tests check the order of the validation
 * toasts and that the price field keeps nine digits. Screen size comes from the @Config
 * qualifiers.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.ui.activity.LiveAgreementActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivityTest;
import com.nortevan.rainbow2c.ui.activity.LivesActivityTest.Other;
import com.nortevan.rainbow2c.ui.activity.MainActivity;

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

import java.io.File;
import java.io.FileOutputStream;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.messages;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmLivePublishFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Runs both before and after each test, so each test starts with no activity left open and
     * leaves none behind.
     */
    @Before
    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    private static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    /**
     * Sets text directly, without key events; any input filter on the field still applies, as the
     * price test shows.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A picture on the device, where the cover is picked from. */
    private static void putCover() throws Exception {
        // Writes a 64x48 PNG into the public Pictures directory; mkdirs creates the directory
        // first, in case it does not exist yet.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "cover.png"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aNewAnchorAgreesOncePublishesWithCoverAndShareAndGoesLive() throws Exception {
        TestSupport.signUpNew();
        putCover();
        MainActivity main = TestSupport.open(MainActivity.class, null);
        // Cleared so the await below sees only the intent from the two publish taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.image_publish);
        click(main, R.id.iv_publish_live);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LiveAgreementActivity agreement = openStarted(LiveAgreementActivity.class);
        click(agreement, R.id.btn_confirm);
        // Confirming without the box checked gives a toast and leaves the agreement screen open.
        assertEquals("直播需要同意上述协议", ShadowToast.getTextOfLatestToast());
        assertFalse(agreement.isFinishing());
        click(agreement, R.id.cb_agree);
        click(agreement, R.id.btn_confirm);
        assertTrue(agreement.isFinishing());

        // Once the agreement finishes, the confirmation screen opens in TitleFragmentActivity.
        TitleFragmentActivity confirm = openStarted(TitleFragmentActivity.class);
        type(confirm, R.id.et_video_title, "第一次直播");
        type(confirm, R.id.et_video_tag, "吉他");
        click(confirm, R.id.cb_allow_question);
        type(confirm, R.id.et_price, "20");
        // Tapping the banner picks the cover from the picture that putCover wrote.
        click(confirm, R.id.iv_video_banner);
        click(confirm, R.id.v_share_weixin);
        click(confirm, R.id.v_publish_video);
        // Publishing first asks for confirmation in a MaterialDialog; its positive button goes on.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(confirm::isFinishing);
        // The share chosen above reports through this toast after publishing.
        await(() -> "WEIXIN分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        LivesActivity room = LivesActivityTest.openRoom();
        assertEquals("第一次直播", text(room, R.id.live_name));
        assertEquals("直播", text(room, R.id.live_status));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the push has connected
        // A second account asks the server for the live by the room's liveId; status 1 goes with
        // the label shown, and the cover is stored as .jpg although the picked file was a PNG.
        JsonObject live = new Other("13900000002").call("live/get", "liveid", room.liveId);
        assertEquals(1, live.get("liveStatus").getAsInt());
        assertEquals("吉他", live.get("tags").getAsString());
        assertEquals(20, live.get("price").getAsInt());
        assertTrue(live.get("imageurl").getAsString().endsWith(".jpg"));
        await(() -> messages(room).contains("李华进入了直播间")); // the anchor is in the live's IM group
    }

    @Test
    public void publishingNeedsATitleATagAndACover() {
        // No sign-up here; each toast is the first failing rule, checked in the order title, tag,
        // cover.
        TitleFragmentActivity.start(ConfirmLivePublishFragment.class, "直播确认");
        TitleFragmentActivity confirm = openStarted(TitleFragmentActivity.class);
        // A title of only spaces counts as empty.
        type(confirm, R.id.et_video_title, "   ");
        click(confirm, R.id.v_publish_video);
        assertEquals("标题不可为空", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_video_title, "直播");
        click(confirm, R.id.v_publish_video);
        assertEquals("标签不可为空", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_video_tag, "钢琴");
        click(confirm, R.id.v_publish_video);
        assertEquals("请选择一张封面图片", ShadowToast.getTextOfLatestToast());
        // The refusals leave the screen open.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aPriceKeepsToNineDigitsAndPublishingGoesOn() throws Exception {
        TestSupport.signUpNew();
        putCover();
        TitleFragmentActivity.start(ConfirmLivePublishFragment.class, "直播确认");
        TitleFragmentActivity confirm = openStarted(TitleFragmentActivity.class);
        type(confirm, R.id.et_video_title, "高价直播");
        type(confirm, R.id.et_video_tag, "钢琴");
        click(confirm, R.id.cb_allow_question);
        // Ten digits are typed and the field keeps the first nine, 300000000.
        type(confirm, R.id.et_price, "3000000000");
        assertEquals("300000000", text(confirm, R.id.et_price));
        click(confirm, R.id.iv_video_banner);
        click(confirm, R.id.v_publish_video);
        // Publishing goes on with the cut price and reaches the cover upload toast.
        await(() -> "封面图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
