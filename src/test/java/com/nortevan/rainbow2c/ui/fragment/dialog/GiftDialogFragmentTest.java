/*
 * Robolectric tests of sending gifts from a live room. Another account starts a live, the test
 * account opens the room, and openGifts taps the send button. It then waits for the "showGift"
 * dialog fragment and for its grid to list four gifts. The first test picks a gift and a count
 * through the count popup, sends it, and watches the balance drop by the price and the gift
 * animation appear. The second test checks the toast for sending with no gift chosen, and the
 * recharge prompt that leads to RechargeActivity when coins are short.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivityTest;
import com.nortevan.rainbow2c.ui.activity.LivesActivityTest.Other;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;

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

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.openRoom;
import static com.nortevan.rainbow2c.ui.activity.LivesActivityTest.until;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftDialogFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test of the class.
        TestSupport.server();
    }

    @Before
    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** The gift dialog of the room, once it lists the gifts. */
    private static Dialog openGifts(LivesActivity room) {
        // The fragment is added after the click returns, so the test waits for its tag. The gift
        // list then loads separately, so it waits again for the grid's adapter before counting
        // four gifts.
        click(room.findViewById(R.id.tvSendtwo));
        await(() -> room.getFragmentManager().findFragmentByTag("showGift") != null);
        Dialog dialog = ((GiftDialogFragment) room.getFragmentManager().findFragmentByTag("showGift")).getDialog();
        GridView gifts = dialog.findViewById(R.id.gift_list);
        await(() -> gifts.getAdapter() != null);
        assertEquals(4, gifts.getAdapter().getCount());
        return dialog;
    }

    private static int coins(Dialog dialog) {
        String balance = ((TextView) dialog.findViewById(R.id.tv_jinbi)).getText().toString();
        // The label carries a prefix and a unit around the number; both are stripped, the rest is
        // parsed as a double and rounded, so a remainder of "12.0" gives 12.
        return (int) Math.round(Double.parseDouble(balance.replace("您的账户余额：", "").replace("彩虹币", "")));
    }

    @Test
    public void aViewerChoosesAGiftAndACountSendsItPaysAndSeesItPlay() throws Exception {
        Other anchor = new Other("13900000001");
        long id = anchor.startLive("送礼物");
        TestSupport.signIn("13800138000");
        LivesActivity room = openRoom(id);
        // shown[0] is later expected to reach 1 once the sent gift's animation is added to
        // fl_gift_anim.
        int[] shown = LivesActivityTest.added(room.findViewById(R.id.fl_gift_anim));
        Dialog dialog = openGifts(room);
        int before = coins(dialog);
        GridView gifts = dialog.findViewById(R.id.gift_list);
        // Position 1 is the gift named 掌声, as the name label confirms. The item click passes no
        // view, only the position and id.
        gifts.performItemClick(null, 1, 1);
        assertEquals("掌声", ((TextView) dialog.findViewById(R.id.tv_liwuname)).getText().toString());
        click(dialog.findViewById(R.id.ed_number));
        // Tapping the count field opens a popup list. Choosing row 0 must put "1" in the count
        // field and close the popup.
        PopupWindow counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) counts.getContentView().findViewById(R.id.liwu_listview)).performItemClick(null, 0, 0);
        assertEquals("1", ((EditText) dialog.findViewById(R.id.edittext)).getText().toString());
        assertFalse(counts.isShowing());
        // the gift's picture and frames, fetched when the room opened
        await(() -> new File(Environment.getExternalStorageDirectory(), "gtest/402.plist").exists());

        // The dialog closes at once on send, but the balance and the animation change only after
        // the server answers. Both are polled with until: one gift at position 1 costs 5 coins.
        click(dialog.findViewById(R.id.but_zengsong));
        assertFalse(dialog.isShowing());
        until(() -> coins(dialog) == before - 5);
        until(() -> shown[0] == 1);
    }

    @Test
    public void withoutAChoiceNothingIsSentAndWithTooFewCoinsTheRechargePromptOpensRecharge() throws Exception {
        // signUpNew gives a fresh account, which here has too few coins for gift 3.
        long id = new Other("13900000001").startLive("没有彩虹币");
        TestSupport.signUpNew();
        LivesActivity room = openRoom(id);
        Dialog dialog = openGifts(room);
        // With no gift chosen, sending only shows a toast.
        click(dialog.findViewById(R.id.but_zengsong));
        assertEquals("请选择要送的礼物", ShadowToast.getTextOfLatestToast());

        ((GridView) dialog.findViewById(R.id.gift_list)).performItemClick(null, 3, 3);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("1");
        // Gift 3 with a count of 1 costs more than the balance. The test waits for a showing
        // dialog whose view tree holds a 充值 button, then checks its message.
        click(dialog.findViewById(R.id.but_zengsong));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值") != null);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(prompt, "支付金币不足,请充值"));
        // Cleared so that the next started activity comes from the prompt's button, and
        // openStarted takes it as RechargeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(withText(prompt, "充值"));
        TestSupport.openStarted(RechargeActivity.class);
    }
}
