/*
 * Robolectric tests of the reservation screen for a master live. They cover its price, date and
 * countdown, reserving with each way to pay, cancelling, keeping the answer across a stop and a
 * rotation, the signed-out and unknown-live cases, and the older detail screen that leads here.
 * open stores the controller and activity in the fields used by the text helpers and the teardown,
 * so it must run before any of them. Coin balances and signing out come from
 * MasterLiveActivityTest's helpers, and server state is checked directly through the master live
 * API.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.view.CountDownTimerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.activity.MasterLiveActivityTest.coins;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.ui.activity.MasterLiveActivityTest.signOut;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterBespeakActivityTest {
    /**
     * Set by open and left null when a test builds its activity another way, in which case close
     * skips the teardown.
     */
    private ActivityController<MasterBespeakActivity> mController;
    private MasterBespeakActivity mActivity;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void letTheLaunchSettle() {
        // Waits for the launch's own account data to be stored before a test signs in, signs up or
        // signs out.
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
    }

    /** Stops the countdown's timer. */
    @After
    public void close() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Opens the screen for the given live and waits until the price is filled in, so later reads
     * see loaded data rather than the empty layout.
     */
    private void open(long liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterBespeakActivity.class)
                .putExtra("live_id", liveId);
        mController = Robolectric.buildActivity(MasterBespeakActivity.class, intent).setup();
        mActivity = mController.get();
        await(() -> text(R.id.master_bespeak_price).length() > 0);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Taps submit and waits for the given label; on a reserved live a tap cancels the reservation
     * and brings back the first label.
     */
    private void tapSubmit(String shows) {
        mActivity.findViewById(R.id.master_bespeak_submit).performClick();
        await(() -> shows.equals(text(R.id.master_bespeak_submit)));
    }

    /** Reserve, "购买并预约", then the given way to pay in the pay dialog. */
    private void buyAndReserve(int payItem) {
        mActivity.findViewById(R.id.master_bespeak_submit).performClick();
        // Runs pending main-thread work so the dialog opened by the click is showing before its
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> mActivity.findViewById(R.id.master_bespeak_submit).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(payItem).performClick();
        // The button reads as reserved whether or not the payment went through, as the
        // failing-payment test shows.
        await(() -> "已预约".equals(text(R.id.master_bespeak_submit)));
    }

    private static boolean bought(long liveId) {
        return ApiFactory.getMasterLiveApi().getReserve(liveId).toBlocking().first().checkIsBuy;
    }

    @Test
    public void reservingWithCoinPaymentCountsDownAndBuysTheLive() throws Exception {
        // This account is expected to hold at least the 30 coins the live costs.
        signIn("13900000003");
        open(201);
        assertEquals("30彩虹币", text(R.id.master_bespeak_price));
        assertTrue(text(R.id.master_bespeak_date).startsWith("将于"));
        assertEquals("01", text(R.id.tv_day_decade) + text(R.id.tv_day_unit));
        assertEquals("立即预约", text(R.id.master_bespeak_submit));
        assertNotNull(((ImageView) mActivity.findViewById(R.id.master_live_share)).getDrawable());
        assertNotEquals(((TextView) mActivity.findViewById(R.id.tv_sec_unit)).getTypeface(),
                ((TextView) mActivity.findViewById(R.id.master_bespeak_price)).getTypeface());
        int before = coins();

        // item3 is the coin payment, so the balance falls by exactly the price, 30.
        buyAndReserve(R.id.item3);
        await(() -> bought(201));
        assertEquals(before - 30, coins());
        assertTrue(ApiFactory.getMasterLiveApi().getReserve(201).toBlocking().first().isReservation);
    }

    @Test
    public void alipayAndWeChatAnswerUnpaidAndTheScreenSaysSo() throws Exception {
        // A new account holds no coins, as the end of this test checks.
        signUpNew();
        open(201);
        long reserved = ApiFactory.getMasterLiveApi().getReserve(201).toBlocking().first().reserveCount;
        // item1 fails to pay, yet the reservation still counts: the count rises from reserved to
        // reserved + 1.
        buyAndReserve(R.id.item1);
        await(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ("已有" + (reserved + 1) + "人成功预订直播").equals(text(R.id.master_bespeak_now)));
        // Tapping again cancels, and the count falls back to reserved.
        tapSubmit("立即预约");
        await(() -> ("已有" + reserved + "人成功预订直播").equals(text(R.id.master_bespeak_now)));
        buyAndReserve(R.id.item2);
        await(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bought(201));
        assertEquals(0, coins());
        tapSubmit("立即预约");
    }

    private String shown() {
        // Joins the eight digit views as DDHHMMSS.
        StringBuilder digits = new StringBuilder();
        for (int id : new int[]{R.id.tv_day_decade, R.id.tv_day_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
                R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit}) {
            digits.append(text(id));
        }
        return digits.toString();
    }

    @Test
    public void theCountdownBorrowsTensOfHoursAndDaysAndWhenItEndsTheLiveOpens() throws Exception {
        open(201);
        CountDownTimerView led = mActivity.findViewById(R.id.ledview);
        // setTime takes days, hours, minutes and seconds; one tick from 10 days 10:00:00 gives 10
        // days 09:59:59, borrowing from the hours.
        led.setTime(10, 10, 0, 0);
        led.countDown();
        assertEquals("10095959", shown());
        // From 10 days 00:00:00 a tick borrows a day, giving 09 days 23:59:59.
        led.setTime(10, 0, 0, 0);
        led.countDown();
        assertEquals("09235959", shown());
        // With one second left the timer reaches zero by itself; the screen finishes and opens the
        // live player for the same live id.
        led.setTime(0, 0, 0, 1);
        await(() -> mActivity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getLongExtra("live_id", 0));
    }

    @Test
    public void aReservationAnsweredWhileTheScreenIsStoppedSaysSoWhenBackAndAfterARotation() throws Exception {
        signUpNew();
        open(201);
        mActivity.findViewById(R.id.master_bespeak_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The screen is stopped and its state saved before the reservation's answer arrives.
        mController.pause().stop().saveInstanceState(new Bundle()); // another app in front
        await(() -> "已预约".equals(text(R.id.master_bespeak_submit)));
        // On return the success dialog shows, and after recreate it shows again, so the pending
        // message survives the saved state.
        mController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已预约成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_text)).getText());
        mController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已预约成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_text)).getText());
    }

    @Test
    public void signedOutReservingAsksToSignInAndUnknownLivesHaveNoReservation() throws Exception {
        signOut();
        open(201);
        mActivity.findViewById(R.id.master_bespeak_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // No reservation is expected for live 999; the screen toasts that and hides the booking
        // layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterBespeakActivity.class).putExtra("live_id", 999L);
        MasterBespeakActivity none = Robolectric.buildActivity(MasterBespeakActivity.class, intent).setup().get();
        await(() -> "没有预约信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.bespeak_layout).getVisibility());
    }

    @Test
    public void theOlderDetailScreenOpensWithItsTabsAndItsStartOpensTheReservationScreen() throws Exception {
        // A MainActivity is built first, because the static start methods below take no Context.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MasterLivesActivity.start();
        Intent older = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MasterLivesActivity lives = Robolectric.buildActivity(MasterLivesActivity.class, older).setup().get();
        assertEquals("回顾", ((TextView) lives.findViewById(R.id.rb_review)).getText().toString());
        // start with a live id opens the reservation screen, not the detail screen, and passes the
        // id as a long.
        MasterLivesActivity.start(201);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MasterBespeakActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getLongExtra("live_id", 0));
        lives.findViewById(R.id.master_live_back).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        assertTrue(lives.isFinishing());
    }
}
