/*
 * Robolectric tests for the live lecture detail screen, run against the test API server that
 * TestSupport starts once for the class. Each test signs in, then calls open() with a live id,
 * which builds the activity and waits for the title to load. Taps go through tap(), which idles
 * the main looper so the work a click posts has run before the next assertion. Tests read the
 * resulting balance from the server through coins(), and close() tears down the controller that
 * open() saved. A test that skips open() leaves mController null for close().
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shares the Robolectric environment with the other UI tests, so toasts, started intents and the
 * server's data can carry over between tests in the class.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterLiveActivityTest {
    /**
     * Set by open(); close() pauses, stops and destroys it after every test.
     */
    private ActivityController<MasterLiveActivity> mController;
    private MasterLiveActivity mActivity;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Before each test, blocks until SharedPrefsManager holds non-empty account data, so no test
     * begins before an account has been written there.
     */
    @Before
    public void letTheLaunchSettle() {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
    }

    /** Off the event bus. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    /** As the me tab signs out. */
    static void signOut() {
        // Blocks on the first response from the server's sign-out call and hands that account to
        // AccountManager, so later calls run under the returned account.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
    }

    /**
     * Reads the signed-in user's current caihongbi balance straight from the server, blocking
     * until the first result arrives.
     */
    static int coins() {
        return ApiFactory.getAccountService().getMyProfit().toBlocking().first().caihongbi;
    }

    /**
     * setup() takes the activity through create, start and resume, but the details arrive from the
     * server later, so this waits until tv_title1 has text before returning.
     */
    private void open(long liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterLiveActivity.class)
                .putExtra("live_id", liveId);
        mController = Robolectric.buildActivity(MasterLiveActivity.class, intent).setup();
        mActivity = mController.get();
        await(() -> text(R.id.tv_title1).length() > 0);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs any messages the click posted, such as toasts or starting an
     * activity, before the caller checks for them.
     */
    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab and returns the view with that id on its page. */
    private <T extends View> T tab(int radio, int position, int id) {
        tap(mActivity.findViewById(radio));
        assertEquals(position, ((ViewPager) mActivity.findViewById(R.id.vp_master_course)).getCurrentItem());
        return mActivity.findViewById(id);
    }

    /**
     * getNextStartedActivity removes the oldest queued intent, so callers clear the queue first
     * when they need the intent a particular tap started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheLectureWithItsKnowledgeReviewsAndTeacher() throws Exception {
        signIn("13800138000");
        open(201);
        assertEquals("肖邦夜曲赏析", text(R.id.tv_title1));
        assertEquals("王明", text(R.id.master_live_master_name1));
        assertEquals("30彩虹币", text(R.id.master_live_master_live_price));
        TextView knowledge = tab(R.id.rb_konwledge, 0, R.id.tv_content);
        assertEquals("一起聆听并分析肖邦的夜曲。", knowledge.getText().toString());

        RecyclerView reviews = tab(R.id.rb_review, 1, R.id.recycler_view);
        assertEquals(1, reviews.getAdapter().getItemCount());
        View review = reviews.getChildAt(0);
        assertEquals("电影配乐漫谈", ((TextView) review.findViewById(R.id.tv_lb_title)).getText().toString());
        // Drops intents queued by earlier steps, so started() returns the one the audition tap
        // fires.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(review.findViewById(R.id.tv_lb_audition));
        Intent video = started();
        assertEquals(VoideActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_id").endsWith("/files/video/masterlive-203.mp4"));

        // The teacher intro page is position 2; tapping its avatar should start
        // UserDetailsActivity.
        tap(tab(R.id.rb_master_intro, 2, R.id.iv_avatar));
        assertEquals(UserDetailsActivity.class.getName(), started().getComponent().getClassName());
        tap(mActivity.findViewById(R.id.master_live_share1));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Live 203 costs 20 coins and the review row sells live 201, priced at 30 in the first test,
     * so the two purchases lower the balance by 20 + 30 = 50.
     */
    @Test
    public void buyingWithCoinsLowersTheBalanceAndTheScreenRefreshesAsBought() throws Exception {
        signIn("13900000002");
        open(203);
        int before = coins();
        tap(mActivity.findViewById(R.id.master_live_master_buy));
        // The purchase answers asynchronously, so the test waits first for the success toast and
        // then for the buy button to turn white, which is how it shows the bought state.
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView buy = mActivity.findViewById(R.id.master_live_master_buy);
        await(() -> buy.getCurrentTextColor() == Color.WHITE);
        assertEquals(before - 20, coins());
        // A second tap on a bought course should only raise a toast and charge nothing.
        tap(buy);
        assertEquals("您已购买本课程", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(mActivity.findViewById(R.id.master_live_play1));
        assertEquals(VoideActivity.class.getName(), started().getComponent().getClassName());

        View review = ((RecyclerView) tab(R.id.rb_review, 1, R.id.recycler_view)).getChildAt(0);
        assertEquals("肖邦夜曲赏析", ((TextView) review.findViewById(R.id.tv_lb_title)).getText().toString());
        TextView reviewBuy = review.findViewById(R.id.tv_lb_buy);
        tap(reviewBuy);
        await(() -> "已购买".equals(reviewBuy.getText().toString()));
        assertEquals(before - 50, coins());
    }

    /**
     * signUpNew gives a user with no coins, so playing first shows the not-bought dialog and the
     * purchase must fail on the server's side.
     */
    @Test
    public void tooFewCoinsShowsTheServersMessageAndBuysNothing() throws Exception {
        signUpNew();
        open(203);
        tap(mActivity.findViewById(R.id.master_live_play1));
        assertEquals("您尚未购买本课程，请返回选择试看或者购买。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(mActivity.findViewById(R.id.master_live_master_buy));
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Checks on the server, not on the screen, that nothing was bought and the balance is
        // still 0.
        assertFalse(ApiFactory.getMasterLiveApi().getLive(203).toBlocking().first().checkIsBuy);
        assertEquals(0, coins());
    }
}
