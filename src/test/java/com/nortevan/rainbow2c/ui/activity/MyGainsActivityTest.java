/*
 * Robolectric tests for the gains screen: balance, income, reward, and a cash-out that goes
 * through a confirmation dialog. newUserWith signs up a fresh account and then writes its coins,
 * allincome and allreward straight into the test server's user record by reflection. Tests then
 * open the screen, enter an amount with commit(), and check the dialog text, toasts and the server
 * balance read by coins(). Dialogs and the current activity are reset before each test, so
 * getLatestDialog only sees dialogs opened by that test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiServer;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyGainsActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * ShadowDialog.reset() matters for the refusal test, which asserts that no dialog at all has
     * been shown.
     */
    @Before
    public void noActivityInFront() {
        MyActivityManager.INSTANCE.setCurrentActivity(null);
        ShadowDialog.reset();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** A new user, given coins and income on the API server replacement (nothing in the app gives them). */
    static void newUserWith(int coins, float income, float reward) throws Exception {
        signUpNew();
        Field f = ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(TestSupport.server());
        Field users = store.getClass().getDeclaredField("users");
        users.setAccessible(true);
        // Holds the store's monitor while writing, so the writes do not interleave with server
        // code that synchronizes on the same object.
        synchronized (store) {
            Object user = ((Map<?, ?>) users.get(store)).get(AccountManager.getInstance().getCurrentAccount().passportId);
            Object[] values = {coins, income, reward};
            String[] names = {"coins", "allincome", "allreward"};
            for (int i = 0; i < names.length; i++) {
                Field field = user.getClass().getDeclaredField(names[i]);
                field.setAccessible(true);
                field.set(user, values[i]);
            }
        }
    }

    static int coins() {
        return ApiFactory.getAccountService().getMyProfit().toBlocking().first().caihongbi;
    }

    /**
     * Waits until the balance field is no longer "0", meaning the data has loaded; callers
     * therefore need a nonzero balance for this wait to end.
     */
    static MyGainsActivity openGains() {
        MyGainsActivity.start();
        MyGainsActivity a = openStarted(MyGainsActivity.class);
        await(() -> !"0".equals(text(a, R.id.gains_yuee_ed)));
        return a;
    }

    /**
     * Sets the amount field and clicks commit, leaving the validation toast or the confirmation
     * dialog for the caller to check.
     */
    private static void commit(MyGainsActivity a, String amount) {
        ((EditText) a.findViewById(R.id.gains_out_num_ed)).setText(amount);
        click(a.findViewById(R.id.gains_commit));
    }

    @Test
    public void myGainsFromTheMeTabShowsTheFiguresAndACashOutWithItsFeeLowersTheBalance() throws Exception {
        newUserWith(300, 12.5f, 3f);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.image_tab_04));
        click(main.get().findViewById(R.id.my_gains));
        MyGainsActivity a = openStarted(MyGainsActivity.class);
        await(() -> "300.0".equals(text(a, R.id.gains_yuee_ed)));
        assertEquals("我的收益", text(a, R.id.tv_title));
        assertEquals("12.5", text(a, R.id.gains_num_ed));
        assertEquals("3.0", text(a, R.id.gains_play_ed));

        commit(a, "100");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cashing out 100 coins is shown as 10.0 yuan, from which 1.0 is taken as a fee, leaving
        // 9.0.
        assertEquals("您申请提现的金额为10.0元！\n扣除管理费1.0元，实际获得金额9.0元",
                dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // After confirming, the balance should drop by the 100 coins to "200.0", the amount field
        // should be cleared, and the server should agree at 200.
        await(() -> "200.0".equals(text(a, R.id.gains_yuee_ed)));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.gains_out_num_ed));
        assertEquals(200, coins());
        main.pause().stop().destroy();
    }

    @Test
    public void aMastersIncomeGrowsByTheCoinsAnAnsweredQuestionPaid() throws Exception {
        newUserWith(100, 0, 0);
        long id = ApiFactory.getQuestionApi().getQuestionCreate(1, 0, null, 10002, "收入几何？", 90, null, null)
                .toBlocking().first().id;
        signIn("13900000002");
        float before = ApiFactory.getAccountService().getMyProfit().toBlocking().first().allincome;
        ApiFactory.getAnswerApi().getAnswerCreate(id, "答好了", 0, null, null, null).toBlocking().first();
        MyGainsActivity a = openGains();
        // String.valueOf formats the float the same way the screen shows it, so the strings
        // compare equal.
        assertEquals(String.valueOf(before + 90), text(a, R.id.gains_num_ed));
    }

    @Test
    public void anEmptyOrNonNumericAmountOrOneAboveTheBalanceIsRefusedAndTheWholeBalanceMayBeAsked() throws Exception {
        newUserWith(300, 0, 0);
        MyGainsActivity a = openGains();

        commit(a, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the next assertion sees the toast from ".", not the one left by the
        // empty amount.
        ShadowToast.reset();
        commit(a, ".");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        commit(a, "301");
        assertEquals("对不起，您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        commit(a, "300");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertEquals(300, coins());
    }
}
