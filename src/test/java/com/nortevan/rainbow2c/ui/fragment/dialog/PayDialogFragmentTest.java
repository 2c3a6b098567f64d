/*
 * Robolectric tests of PayUtils.freePay and the "Pay" dialog on the recharge screen, against a
 * shared test server. The test object itself subscribes to EventBus and counts each PayEvent in
 * mPaid. It registers only in the tests that check events, and unregisters after each test. The
 * cases are: a coin purchase of course 101 that posts one event and is marked bought on the
 * server; a signed-out user sent to LoginActivity from both the recharge button and freePay, with
 * no event; and a dialog kept through recreation of its activity.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.DialogFragment;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;
import com.nortevan.rainbow2c.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayDialogFragmentTest {
    /**
     * JUnit makes a new test object for each test method, so the count starts at 0 in every test.
     */
    private int mPaid;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        // Clears the tracked front activity before each test, so a screen left from an earlier
        // test is not taken as the current one.
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
        // Only some tests register, so the check avoids unregistering an object that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onPaid(PayEvent event) {
        // With the default thread mode the handler runs on the thread that posts the event, so the
        // tests poll the count with await instead of reading it right away.
        mPaid++;
    }

    @Test
    public void freePayBuysAFreeCourseWithCoinsAtOnceAndPostsPayEvent() throws Exception {
        TestSupport.signUpNew();
        MasterClassActivityTest.openCourse(101); // the screen that calls it, in front for the toast
        // Registered after the course screen opens, so only events posted from the freePay call
        // are counted.
        EventBus.getDefault().register(this);
        PayUtils.freePay(101, PayUtils.PURCHASE_TYPE_COURSE);
        await(() -> mPaid == 1);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The server is asked directly with a blocking call, so the check does not depend on any
        // screen refreshing.
        assertTrue(ApiFactory.getRaiseService().getCourse(101, 0).toBlocking().first().courseIsBuy);
    }

    @Test
    public void aSignedOutUserIsSentToSignInInsteadOfThePayDialogOrAPurchase() throws Exception {
        TestSupport.signUpNew();
        // Signs out on the server and stores the account it returns, so the app now sees a
        // signed-out user.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
        RechargeActivity.start();
        RechargeActivity a = openStarted(RechargeActivity.class);
        click(a.findViewById(R.id.tv_recharge_pay));
        // No "Pay" fragment may be added; instead LoginActivity must be the next activity started.
        assertNull(a.getFragmentManager().findFragmentByTag("Pay"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().register(this);
        PayUtils.freePay(101, PayUtils.PURCHASE_TYPE_COURSE);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // freePay also leads to LoginActivity and posts no PayEvent while signed out.
        assertEquals(0, mPaid);
    }

    @Test
    public void thePayDialogRebuiltWithItsScreenStillPaysForWhatItWasShownFor() throws Exception {
        TestSupport.signUpNew();
        RechargeActivity.start();
        click(openStarted(RechargeActivity.class).findViewById(R.id.tv_recharge_pay));
        // The dialog is open on the current RechargeActivity, and recreate builds a new instance
        // of it. The "Pay" fragment is then looked up on that new instance.
        RechargeActivity a = (RechargeActivity) TestSupport.controller(
                (RechargeActivity) MyActivityManager.INSTANCE.getCurrentActivity()).recreate().get();
        // item3 is tapped on the restored dialog. The toast that follows is the one for a
        // recharge, which shows the restored dialog kept what it was opened for.
        click(((DialogFragment) a.getFragmentManager().findFragmentByTag("Pay")).getDialog().findViewById(R.id.item3));
        await(() -> "彩虹币不能用于充值".equals(ShadowToast.getTextOfLatestToast())); // a recharge, not goods 0
    }
}
