/*
 * Robolectric tests of hot-answer rows (HotAnswerItem) and onlooked rows (MyOnlookerItem). Two
 * tests build real data through the server: one account asks, another answers, then a viewer opens
 * the hot answers tab and onlooks with enough or too few coins. Two other tests bind one item by
 * hand through holderRow and feed it Gson-parsed beans one after another. They check that a reused
 * row replaces or clears everything from the previous bean. ask, answer, main, row, text, shows,
 * coins, dialog, startedNext and SEED come from QAFragmentTest.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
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
    /**
     * The viewer's main screen, set by answeredRow and used again to switch tabs later in the same
     * test.
     */
    private MainActivity mMain;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** The item's row as its list inflates and binds it, shown on the signed-in user's main screen. */
    public static View holderRow(AdapterItem<?> item) {
        // The row is inflated against content, so its layout params match that parent, but not
        // attached there. It is then added by hand so it sits in a shown window. bindViews must
        // come before setViews, and each handleData call afterwards rebinds the same views.
        ViewGroup content = main().findViewById(android.R.id.content);
        View row = LayoutInflater.from(content.getContext()).inflate(item.getLayoutResId(), content, false);
        content.addView(row);
        item.bindViews(row);
        item.setViews();
        return row;
    }

    /** A question of master 1 that master 3 answered (with a video when url is given); the hot answers tab of the signed-in viewer. */
    private View answeredRow(String text, String answerText, String url, String viewer) throws Exception {
        // One account asks and another answers, optionally with a video URL. With no viewer given
        // a fresh account signs up, and the second test shows such an account holds 0 coins.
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
        // The nanoTime suffix makes the question and answer texts unique, so row and shows match
        // only what this test created.
        long n = System.nanoTime();
        String text = "练琴每天多久 " + n;
        String answerText = "一小时 100%专注 " + n;
        View row = answeredRow(text, answerText, "/files/video/master-301.mp4", SEED);
        int before = coins();
        // Before paying, the answer text must not be visible anywhere in the row.
        assertFalse(shows(row, answerText));

        row.findViewById(R.id.bt_onlookers).performClick();
        // Onlooking goes through the server, so the test waits for the look count to read 1人围观
        // before checking the rest.
        await(() -> "1人围观".equals(text(row, R.id.answer_lookNumber)));
        assertEquals("围观成功", ShadowToast.getTextOfLatestToast());
        // After paying, the answer text shows with three leading spaces, and the video length
        // 00:09 comes from the answer's video file.
        assertEquals("   " + answerText, text(row.findViewById(R.id.answer_content), R.id.content_text));
        assertEquals("00:09", text(row.findViewById(R.id.answer_content), R.id.content_video_time));
        assertTrue(row.findViewById(R.id.bt_onlookers).isSelected());
        // Onlooking costs exactly 10 coins.
        assertEquals(before - 10, coins());

        mMain.findViewById(R.id.image_tab_04).performClick();
        // The profile tab builds its views after the tab switch, so the test waits for the
        // onlooker entry before tapping it.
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
        // The positive button of the low-balance dialog starts RechargeActivity. The look count
        // stays 0 and the balance 0, so a refused onlook changes nothing.
        dialog("当前余额不足,是否继续购买？").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), startedNext());
        assertEquals("0人围观", text(row, R.id.answer_lookNumber));
        assertEquals(0, coins());
    }

    @Test
    public void aReusedRowShowsTheNextQuestionsOwnAskerPriceAndAnswererAndHidesAnAnswerNotPaidFor() throws Exception {
        signIn(SEED);
        HotAnswerItem item = new HotAnswerItem();
        View row = holderRow(item);
        // The first bean allows looking at the answer, so its answer text is shown.
        item.handleData(new Gson().fromJson("{canLookAnswer:true,isAnswer:true,questionName:'甲',answerName:'王明',"
                + "contentType:0,description:'问',bestAnswer:{contentType:0,contents:'答案'}}", HotAnswerBean.class), 0);
        assertTrue(shows(row, "答案"));

        // The second bean lacks canLookAnswer and answerName. The row must show 乙, price 7 and an
        // empty answerer name, show the description although contentType is 1, hide the first
        // answer, and leave the onlook button unselected.
        item.handleData(new Gson().fromJson("{isAnswer:true,questionName:'乙',firstPrice:7,contentType:1,"
                + "description:'图没了',bestAnswer:{contentType:0,contents:'x'}}", HotAnswerBean.class), 1);
        assertEquals("乙", text(row, R.id.questioner_name));
        assertEquals("7", text(row, R.id.price));
        assertEquals("", text(row, R.id.answer_name));
        assertTrue(shows(row, "图没了"));
        assertFalse(shows(row, "答案"));
        assertFalse(row.findViewById(R.id.bt_onlookers).isSelected());
    }

    @Test
    public void anOnlookedRowWithoutPicturesOrAnswerShowsItsTextAskerAndCountAndNoOtherRowsAnswer() throws Exception {
        signIn(SEED);
        MyOnlookerItem item = new MyOnlookerItem();
        View row = holderRow(item);
        item.handleData(new Gson().fromJson("{nickName:'甲',contentType:0,description:'问',"
                + "bestAnswer:{contentType:0,contents:'旧答案'}}", MyQuestionBean.class), 0);
        assertTrue(shows(row, "旧答案"));

        // lookNumber 3 gives 3人围观. The next bean has no lookNumber and gives 0人围观, so the old
        // count is not kept.
        item.handleData(new Gson().fromJson("{nickName:'乙',lookNumber:3,contentType:1,description:'图没了'}",
                MyQuestionBean.class), 1);
        assertTrue(shows(row, "图没了"));
        assertEquals("乙", text(row, R.id.questioner_name));
        assertEquals("3人围观", text(row, R.id.answer_lookNumber));
        assertFalse(shows(row, "旧答案"));
        item.handleData(new Gson().fromJson("{contentType:1}", MyQuestionBean.class), 2);
        assertEquals("0人围观", text(row, R.id.answer_lookNumber));
    }
}
