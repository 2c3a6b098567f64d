/*
 * Checks the recharge screen's pay flow against the test server. Each test makes a user with a
 * known coin balance through newUserWith, opens the screen and taps one way of paying in the
 * dialog. It then reads back the order the server stored through stored("orders"). No path shown
 * ends in a paid order, so every test also checks that the coin balance stays unchanged.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Dialog;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.MyActivityManager;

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

import java.util.List;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.ui.activity.ComplainActivityTest.stored;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static com.nortevan.rainbow2c.ui.activity.MyGainsActivityTest.coins;
import static com.nortevan.rainbow2c.ui.activity.MyGainsActivityTest.newUserWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        // Clears the app's front activity so no screen left from an earlier test is taken as
        // current in this one.
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** Taps 立即充值 and one way of paying in the dialog; returns the order the server made for it. */
    private static JsonObject pay(RechargeActivity a, int way, String answer) throws Exception {
        // The order count is taken before the tap, so a new order shows up as growth; if none was
        // stored, pay returns null.
        int orders = stored("orders").size();
        click(a.findViewById(R.id.tv_recharge_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All three ways must be offered, whichever one the caller taps.
        for (String choice : new String[]{"支付宝支付", "微信支付", "彩虹币支付"}) {
            assertNotNull(withText(dialog.getWindow().getDecorView(), choice));
        }
        dialog.findViewById(way).performClick();
        // The toast comes after the server has answered, so the orders read next already include
        // any order this tap made.
        await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> all = stored("orders");
        // The newest stored order is the last one in the list.
        return all.size() > orders ? all.get(all.size() - 1) : null;
    }

    @Test
    public void rechargeFromTheMeTabByAlipayAnswersUnpaidAndTheBalanceStays() throws Exception {
        newUserWith(40, 0, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.image_tab_04));
        click(main.get().findViewById(R.id.me_user_pay));
        RechargeActivity a = openStarted(RechargeActivity.class);
        await(() -> "彩虹币余额：40".equals(text(a, R.id.tv_recharge_balance)));

        ((RadioButton) a.findViewById(R.id.rb_recharge_30)).setChecked(true);
        // With 30 checked, Alipay yields an unpaid order on channel alipay, buyType 1 and
        // tradeValue 30, and the balance stays at 40.
        JsonObject order = pay(a, R.id.item1, "购买失败");
        assertEquals("alipay", order.get("channel").getAsString());
        assertEquals(1, order.get("buyType").getAsInt());
        assertEquals(30, order.get("tradeValue").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(40, coins());
        main.pause().stop().destroy();
    }

    @Test
    public void weChatAnswersUnpaidAndCoinsCannotBuyCoins() throws Exception {
        newUserWith(40, 0, 0);
        RechargeActivity.start();
        RechargeActivity a = openStarted(RechargeActivity.class);
        await(() -> "彩虹币余额：40".equals(text(a, R.id.tv_recharge_balance)));

        // No amount is checked in this test, so the order takes the screen's default of 6.
        JsonObject order = pay(a, R.id.item2, "未安装微信，支付未完成");
        assertEquals("weixin", order.get("channel").getAsString());
        assertEquals(6, order.get("tradeValue").getAsInt()); // the amount checked at first
        assertFalse(order.get("paid").getAsBoolean());

        // Coins are refused before any order is stored, so pay finds no growth and returns null.
        assertNull(pay(a, R.id.item3, "彩虹币不能用于充值"));
        assertEquals(40, coins());
    }
}
