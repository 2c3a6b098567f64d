/*
 * Drives the append-reward screen as the seed user. A question is asked through the Q&A helpers,
 * and its append button on the main screen's hot list opens AppendRewardActivity. A price is typed
 * and confirmed, and the screen's balance, total and reward list are compared with the server's
 * coin balance and the question's accumulated price. Refusals are checked too.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppendRewardActivityTest {
    /**
     * Id of the question asked by open; the tests use it to read that question's accumulated price
     * back from the server.
     */
    private int mQuestion;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** The seed user's unanswered question, opened from its append button on the Q&A tab. */
    private AppendRewardActivity open(String text) throws Exception {
        signIn(SEED);
        // ask, row, main, text, coins, dialog and question are QAFragmentTest's static helpers;
        // the nanoTime suffix each caller adds keeps the row found by its text unique.
        mQuestion = ask(10002, 0, text, null);
        row(main().findViewById(R.id.list_hot_question), text).findViewById(R.id.btn_append).performClick();
        AppendRewardActivity a = openStarted(AppendRewardActivity.class);
        await(() -> text(a, R.id.question_content2).contains(text));
        return a;
    }

    private static void pay(AppendRewardActivity a, String price) {
        ((EditText) a.findViewById(R.id.et_price)).setText(price);
        a.findViewById(R.id.btn_confirm_append).performClick();
    }

    @Test
    public void anAppendedRewardIsTakenFromTheBalanceAndRaisesTheTotal() throws Exception {
        AppendRewardActivity a = open("追加悬赏看看 " + System.nanoTime());
        int balance = coins();
        // The balance shows whole coins with .00 appended, and the total starts at the question's
        // own PRICE.
        assertEquals(balance + ".00", text(a, R.id.account_balance));
        assertEquals(String.valueOf(PRICE), text(a, R.id.total_money));

        pay(a, "25");
        assertEquals("25", text(a, R.id.tv_price));
        dialog("您已经追加完成，请返回详情查看！").getActionButton(DialogAction.POSITIVE).performClick();
        // Once the dialog is confirmed, the total is awaited until it reads PRICE plus the 25
        // paid, while the balance drops by the same 25.
        await(() -> text(a, R.id.total_money).equals(String.valueOf(PRICE + 25)));
        assertEquals((balance - 25) + ".00", text(a, R.id.account_balance));
        assertEquals("1人", text(a, R.id.reward_quantity));
        RecyclerView rewards = a.findViewById(R.id.recycler_view_append);
        await(() -> rewards.getChildCount() == 1);
        assertEquals("小彩", text(rewards.getChildAt(0), R.id.name));
        assertEquals(balance - 25, coins());
        assertEquals(PRICE + 25, question(mQuestion).accumulativePrice);
    }

    @Test
    public void anEmptyPriceOrOneAboveTheBalanceIsRefused() throws Exception {
        AppendRewardActivity a = open("追加不了 " + System.nanoTime());
        int balance = coins();
        // An empty string and a lone dot both count as a zero price and give the same toast.
        for (String none : new String[]{"", "."}) {
            pay(a, none);
            await(() -> "追加金额不能为0".equals(ShadowToast.getTextOfLatestToast()));
        }

        // One coin over the balance opens the low-balance dialog, whose positive button starts
        // RechargeActivity; neither the balance nor the question's total changes.
        pay(a, String.valueOf(balance + 1));
        dialog("当前余额不足,请充值后继续追加 ~ ").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), startedNext());
        assertEquals(balance, coins());
        assertEquals(PRICE, question(mQuestion).accumulativePrice);
    }

    @Test
    public void eachScreenRewardsItsOwnQuestionAndOneNotLoadedLeavesTheBalanceToTheServer() throws Exception {
        AppendRewardActivity a = open("追加给这一问 " + System.nanoTime());
        // Question 0 never loads, so paying on that screen gets the server's toast, and only the
        // first screen's question later gains the 5.
        AppendRewardActivity.start(0); // no such question: it never loads
        AppendRewardActivity none = openStarted(AppendRewardActivity.class);
        pay(none, "3");
        await(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));

        pay(a, "5");
        dialog("您已经追加完成，请返回详情查看！");
        assertEquals(PRICE + 5, question(mQuestion).accumulativePrice);
    }
}
