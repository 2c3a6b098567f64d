package com.nortevan.rainbow2c.ui.holder;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MyOnlookerActivity;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotAnswerItemTest {
    private MainActivity mMain;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** A question of master 1 that master 3 answered; the hot answers tab of the signed-in viewer. */
    private View answeredRow(String text, String answerText, String viewer) throws Exception {
        signIn("13900000001");
        int id = ask(10003, 0, text, null);
        signIn("13900000003");
        answer(id, answerText, null);
        if (viewer == null) {
            signUpNew();
        } else {
            signIn(viewer);
        }
        mMain = main();
        mMain.findViewById(R.id.tab_hot_answer).performClick();
        return row(mMain.findViewById(R.id.list_hot_answer), text);
    }

    @Test
    public void onlookingTakesTenCoinsShowsTheAnswerAndListsItAmongMyOnlooked() throws Exception {
        long n = System.nanoTime();
        String text = "练琴每天多久 " + n;
        String answerText = "一小时 100%专注 " + n;
        View row = answeredRow(text, answerText, SEED);
        int before = coins();
        assertFalse(shows(row, answerText));

        row.findViewById(R.id.bt_onlookers).performClick();
        await(() -> "1人围观".equals(text(row, R.id.answer_lookNumber)));
        assertEquals("围观成功", ShadowToast.getTextOfLatestToast());
        assertEquals("   " + answerText, text(row, R.id.tv_answer_content));
        assertTrue(row.findViewById(R.id.bt_onlookers).isSelected());
        assertEquals(before - 10, coins());

        mMain.findViewById(R.id.image_tab_04).performClick();
        await(() -> mMain.findViewById(R.id.my_onlooker) != null);
        mMain.findViewById(R.id.my_onlooker).performClick();
        MyOnlookerActivity mine = openStarted(MyOnlookerActivity.class);
        assertTrue(shows(row(mine.findViewById(R.id.list_onlooker), text), answerText));
    }

    @Test
    public void withTooFewCoinsTheServersRefusalLeadsToTheRechargePrompt() throws Exception {
        long n = System.nanoTime();
        View row = answeredRow("没钱能看吗 " + n, "不能 " + n, null);
        row.findViewById(R.id.bt_onlookers).performClick();
        dialog("当前余额不足,是否继续购买？").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), startedNext());
        assertEquals("0人围观", text(row, R.id.answer_lookNumber));
        assertEquals(0, coins());
    }
}
