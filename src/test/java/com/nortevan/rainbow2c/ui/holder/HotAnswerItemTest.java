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

    /** A question of master 1 that master 3 answered (with a video when url is given); the hot answers tab of the signed-in viewer. */
    private View answeredRow(String text, String answerText, String url, String viewer) throws Exception {
        signIn("13900000001");
        int id = ask(10003, 0, text, null);
        signIn("13900000003");
        answer(id, answerText, url);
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
    public void onlookingTakesTenCoinsShowsTheAnswersVideoAndListsItAmongMyOnlooked() throws Exception {
        long n = System.nanoTime();
        String text = "练琴每天多久 " + n;
        String answerText = "一小时 100%专注 " + n;
        View row = answeredRow(text, answerText, "/files/video/master-301.mp4", SEED);
        int before = coins();
        assertFalse(shows(row, answerText));

        row.findViewById(R.id.bt_onlookers).performClick();
        await(() -> "1人围观".equals(text(row, R.id.answer_lookNumber)));
        assertEquals("围观成功", ShadowToast.getTextOfLatestToast());
        assertEquals("   " + answerText, text(row.findViewById(R.id.answer_content), R.id.content_text));
        assertEquals("00:09", text(row.findViewById(R.id.answer_content), R.id.content_video_time));
        assertTrue(row.findViewById(R.id.bt_onlookers).isSelected());
        assertEquals(before - 10, coins());

        mMain.findViewById(R.id.image_tab_04).performClick();
        await(() -> mMain.findViewById(R.id.my_onlooker) != null);
        mMain.findViewById(R.id.my_onlooker).performClick();
        MyOnlookerActivity mine = openStarted(MyOnlookerActivity.class);
        View looked = row(mine.findViewById(R.id.list_onlooker), text).findViewById(R.id.answer_content);
        assertTrue(shows(looked, answerText));
        assertEquals("00:09", text(looked, R.id.content_video_time));
    }

    @Test
    public void withTooFewCoinsTheServersRefusalLeadsToTheRechargePrompt() throws Exception {
        long n = System.nanoTime();
        View row = answeredRow("没钱能看吗 " + n, "不能 " + n, null, null);
        row.findViewById(R.id.bt_onlookers).performClick();
        dialog("当前余额不足,是否继续购买？").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), startedNext());
        assertEquals("0人围观", text(row, R.id.answer_lookNumber));
        assertEquals(0, coins());
    }
}
