/*
 * Robolectric tests of the Q&A tab, plus public static helpers that other Q&A tests reuse. ask,
 * answer, question and coins make blocking calls through ApiFactory services, acting as whichever
 * user TestSupport signed in last. row, shows and dialog wait for or search the view tree and
 * shown dialogs. Each test seeds its questions with text that includes System.nanoTime(), so rows
 * left on the shared server by earlier tests or runs cannot match.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.bean.QuestionDetailsBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.api.QuestionApi;
import com.nortevan.rainbow2c.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A tab; its helpers serve the other Q&A tests too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QAFragmentTest {
    /**
     * SEED is the phone number of the seeded asker whose name the rows show; PRICE is the price
     * offered for every question, shown unchanged in total_money.
     */
    public static final String SEED = "13800138000";
    public static final int PRICE = 2;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        TestSupport.closeOpened();
    }

    /** The signed-in user asks a master (voice: the clip's URL), with the pictures given; the question's id. */
    public static int ask(int master, int contentType, String text, String voice, String... pictures) {
        QuestionApi api = ApiFactory.getQuestionApi();
        // When voice is null the last argument is null as well; with a clip it is "5".
        int id = api.getQuestionCreate(1, contentType, voice, master, text, PRICE, null, voice == null ? null : "5")
                .toBlocking().first().id;
        // Each picture is attached in its own call, in the order given; with no pictures, nothing
        // is attached.
        for (String url : pictures) {
            api.getcreateQuestionImages(id, url).toBlocking().first();
        }
        return id;
    }

    /** The signed-in master answers in text, or with a video of 00:09 when url is given. */
    public static void answer(int question, String text, String url) {
        // A text answer sends type 0 with null media fields; a video sends type 2 with a fixed
        // cover image and "00:09".
        ApiFactory.getAnswerApi().getAnswerCreate(question, text, url == null ? 0 : 2, url,
                url == null ? null : "/files/avatar/master-10003.png", url == null ? null : "00:09").toBlocking().first();
    }

    public static QuestionDetailsBean question(int id) {
        return ApiFactory.getQuestionApi().getQuestionById(id).toBlocking().first();
    }

    public static int coins() {
        return ApiFactory.getAccountService().getMyProfit().toBlocking().first().caihongbi;
    }

    /** The main screen (its first tab is Q&A) as the signed-in user opens it. */
    public static MainActivity main() {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        // Clearing the queue here means startedNext reports only activities started after the
        // screen opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    public static String startedNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing has been started since the last read or clear.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The row of a paged list (view_paged_list) that shows the text, once loaded. */
    public static View row(View list, String text) {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The match is returned through a one-element array because the lambda cannot assign a
        // local. Only laid-out children are searched, so a row that is off screen keeps await
        // waiting.
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (shows(rv.getChildAt(i), text)) {
                    row[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View v, String text) {
        // A hidden view rules out its whole subtree, even children that are marked visible
        // themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contains, not equals, so a row whose text holds extra padding or prefixes still matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        // The decor view lets the View overload search the whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The shown dialog with that message (the start's update offer may have come up after it). */
    public static MaterialDialog dialog(String content) {
        MaterialDialog[] found = new MaterialDialog[1];
        await(() -> {
            // Every shown dialog is checked, not only the latest, because the update offer can sit
            // on top of the one wanted; if several match, the last one wins.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MaterialDialog && d.isShowing()
                        && content.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                    found[0] = (MaterialDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void hotQuestionsAndHotAnswersShowWhatWasAskedAndAnsweredDecodedAndPaged() throws Exception {
        long n = System.nanoTime();
        String text = "画画入门 1+1 100% " + n;
        String pictures = "看看我的画 a+b " + n;
        signIn(SEED);
        // These ten older questions help fill more than one page, which the paging checks below
        // need.
        for (int i = 0; i < 10; i++) {
            ask(10002, 0, "更早的问题 " + i + " " + n, null);
        }
        int answered = ask(10001, 0, text, null);
        ask(10002, 1, pictures, null, "/files/avatar/master-10001.png", "/files/avatar/master-10002.png");
        signIn("13900000001");
        answer(answered, "多画多练 50%靠兴趣 " + n, null);
        signIn(SEED);

        MainActivity m = main();
        View questions = m.findViewById(R.id.list_hot_question);
        View withPictures = row(questions, pictures);
        assertEquals(2, ((GridLayout) withPictures.findViewById(R.id.content_pictures)).getChildCount());
        // The + and % in the text must come through unchanged; the row adds three leading spaces.
        assertEquals("   " + pictures, text(withPictures.findViewById(R.id.question_content), R.id.content_text));
        assertEquals("李华", text(withPictures, R.id.answerer_name));
        View textRow = row(questions, text);
        assertEquals("   " + text, text(textRow, R.id.question_content2));
        assertEquals("小彩", text(textRow, R.id.questioner_name));
        assertEquals(String.valueOf(PRICE), text(textRow, R.id.total_money));

        RecyclerView rv = questions.findViewById(R.id.rv_list);
        CommonAdapter<HotQuestionBean> adapter = (CommonAdapter<HotQuestionBean>) rv.getAdapter();
        // The first load holds exactly one page.
        assertEquals(PagedListHelper.SIZE, adapter.getItemCount());
        // Scrolling to the last row triggers the next load; that page's first id is lower than the
        // previous page's last id, so paging follows descending ids.
        rv.scrollToPosition(PagedListHelper.SIZE - 1);
        await(() -> adapter.getItemCount() > PagedListHelper.SIZE);
        assertTrue(adapter.getData(PagedListHelper.SIZE).id < adapter.getData(PagedListHelper.SIZE - 1).id);

        m.findViewById(R.id.tab_hot_answer).performClick();
        View answer = row(m.findViewById(R.id.list_hot_answer), text);
        // The answered question's row starts with no onlookers, and its asker sees the answer
        // text.
        assertEquals("0人围观", text(answer, R.id.answer_lookNumber));
        assertEquals("   多画多练 50%靠兴趣 " + n, text(answer, R.id.tv_answer_content)); // the asker sees it
    }

    @Test
    public void aLikeCountsAndStaysAfterAReload() throws Exception {
        String text = "这个问题有意思吗 " + System.nanoTime();
        signIn(SEED);
        int id = ask(10003, 0, text, null);
        // A new user does the liking, so the count starts at zero for this question.
        signUpNew();
        View row = row(main().findViewById(R.id.list_hot_question), text);
        assertEquals("0人", text(row, R.id.like_quantity));
        // The state drawable in use now is kept so it can be compared by identity once the like is
        // set.
        Drawable unliked = row.findViewById(R.id.btn_like).getBackground().getCurrent();
        row.findViewById(R.id.btn_like).performClick();
        await(() -> "1人".equals(text(row, R.id.like_quantity)));
        assertTrue(row.findViewById(R.id.btn_like).isSelected());
        assertNotSame(unliked, row.findViewById(R.id.btn_like).getBackground().getCurrent()); // a liked look
        assertEquals(1, question(id).followCount);

        // A new MainActivity reloads from the server, so the count and the selected state must
        // come from there.
        View reloaded = row(main().findViewById(R.id.list_hot_question), text);
        assertEquals("1人", text(reloaded, R.id.like_quantity));
        assertTrue(reloaded.findViewById(R.id.btn_like).isSelected());
    }
}
