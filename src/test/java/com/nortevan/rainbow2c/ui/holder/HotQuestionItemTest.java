/*
 * Robolectric tests of hot-question rows (HotQuestionItem) on the main screen, against a shared
 * test server. Data is built by signing in as different accounts to ask and answer, and each
 * question text carries a nanoTime suffix so row finds only this test's row. The tests cover three
 * flows. Paying 10 coins from the row's dialog unlocks the answer without charging again from the
 * hot answers tab. Signed-out taps all lead to login, and an unanswered question offers an
 * appended reward. A bound item reused for a second question keeps asking for payment, which
 * depends on the shared Constants.idList.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.constants.Constants;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.AppendRewardActivity;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.*;
import static com.nortevan.rainbow2c.ui.holder.HotAnswerItemTest.holderRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotQuestionItemTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    @Test
    public void payingFromTheRowUnlocksTheAnswerAndTheHotAnswersListOpensItWithoutPayingAgain() throws Exception {
        String text = "钢琴要调音吗 " + System.nanoTime();
        signIn("13900000001");
        int id = ask(10002, 0, text, null);
        signIn("13900000002");
        answer(id, "一年一次", null);
        signIn(SEED);
        // The balance before paying, compared twice below to show that exactly 10 coins go and no
        // more.
        int before = coins();
        MainActivity m = main();
        View row = row(m.findViewById(R.id.list_hot_question), text);

        // The first tap on an unpaid question shows the pay dialog; confirming pays and shows a
        // toast. A second tap then opens QuestionDetailsActivity directly.
        row.findViewById(R.id.item_qa_linearlayout).performClick();
        dialog("暂无权限查看答案，是否支付10彩虹币围观？").getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "围观成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 10, coins());
        row.findViewById(R.id.item_qa_linearlayout).performClick();
        assertEquals(QuestionDetailsActivity.class.getName(), startedNext());

        m.findViewById(R.id.tab_hot_answer).performClick(); // loaded before the payment
        // Opening the same question from the hot answers row starts the details screen, and the
        // balance stays at before minus 10, so nothing is charged again.
        row(m.findViewById(R.id.list_hot_answer), text).findViewById(R.id.qa_answer_linearlayout).performClick();
        assertEquals(QuestionDetailsActivity.class.getName(), startedNext());
        assertEquals(before - 10, coins());
    }

    @Test
    public void signedOutTapsAskForLoginAndAnUnansweredQuestionOffersAnAppendedReward() throws Exception {
        long n = System.nanoTime();
        signIn(SEED);
        int answered = ask(10001, 0, "已回答 " + n, null);
        ask(10002, 0, "未回答 " + n, null);
        signIn("13900000001");
        answer(answered, "好", null);
        // Signs out on the server and stores the returned account, so the row sees a signed-out
        // user.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
        View out = row(main().findViewById(R.id.list_hot_question), "未回答 " + n);
        // Like, append and the row body must each start LoginActivity while signed out.
        for (int id : new int[]{R.id.btn_like, R.id.btn_append, R.id.item_qa_linearlayout}) {
            out.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
            assertEquals(LoginActivity.class.getName(), startedNext());
        }

        signIn("13900000003");
        MainActivity m = main();
        row(m.findViewById(R.id.list_hot_question), "已回答 " + n).findViewById(R.id.btn_append).performClick();
        assertNull(startedNext()); // an answered question takes no more reward
        row(m.findViewById(R.id.list_hot_question), "未回答 " + n).findViewById(R.id.item_qa_linearlayout).performClick();
        // For a question with no answer, tapping the row asks whether to append a reward, and
        // confirming opens AppendRewardActivity.
        dialog("暂无答案，是否追加悬赏？").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(AppendRewardActivity.class.getName(), startedNext());
    }

    @Test
    public void aReusedRowStillAsksToPayForAQuestionAfterOpeningAnUnlockedOne() throws Exception {
        signIn(SEED);
        HotQuestionItem item = new HotQuestionItem();
        View row = holderRow(item);
        // The id falls between 1000000 and 1999999, for example 1123456 when nanoTime ends in
        // 123456. Adding it to Constants.idList makes the row open details without a pay dialog.
        int paid = (int) (System.nanoTime() % 1000000) + 1000000;
        Constants.idList.add(paid);
        String json = "{id:%d,contentType:0,description:'问',isFollow:false,bestAnswer:{id:1}}";
        item.handleData(new Gson().fromJson(String.format(json, paid), HotQuestionBean.class), 0);
        row.findViewById(R.id.item_qa_linearlayout).performClick();
        assertEquals(QuestionDetailsActivity.class.getName(), startedNext());

        // The same item is rebound to id paid + 1, which is not in the list. A tap must start
        // nothing and show the pay dialog, so the unlocked state of the previous id does not carry
        // over.
        item.handleData(new Gson().fromJson(String.format(json, paid + 1), HotQuestionBean.class), 1);
        row.findViewById(R.id.item_qa_linearlayout).performClick();
        assertNull(startedNext());
        dialog("暂无权限查看答案，是否支付10彩虹币围观？");
    }
}
