/*
 * Robolectric tests for the my Q&A screen, reached the same way a user gets there: the fourth tab
 * of the main screen, then the my_answer entry. Tests switch between accounts on the shared test
 * server so that one account asks and another answers, then check what each side's lists show.
 * Questions carry a System.nanoTime() suffix, which keeps their text unique even though server
 * data persists between tests, so rows can be found by text. The helpers main, ask, row, shows,
 * question, answer and text come from QAFragmentTest, and closeOpened() shuts every opened
 * activity after each test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.ui.holder.MyQuestionItem;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.*;
import static com.nortevan.rainbow2c.ui.holder.HotAnswerItemTest.holderRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed screen qualifiers give the lists a definite size, so the rows being looked up are laid
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAnswerActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** Me > my Q&A. */
    private static MyAnswerActivity openFromMe() {
        MainActivity m = main();
        m.findViewById(R.id.image_tab_04).performClick();
        await(() -> m.findViewById(R.id.my_answer) != null);
        m.findViewById(R.id.my_answer).performClick();
        return openStarted(MyAnswerActivity.class);
    }

    @Test
    public void aMasterAnswersFromTheWaitingListAndTheAskerSeesItUnderMyQuestions() throws Exception {
        long n = System.nanoTime();
        String text = "节拍器 100% 必要吗 " + n;
        String answer = "初学 50%靠它 " + n;
        signIn(SEED);
        int id = ask(10003, 0, text, null);

        signIn("13900000003");
        MyAnswerActivity waiting = openFromMe();
        row(waiting.findViewById(R.id.list_wait_answer), text).findViewById(R.id.btn_answer).performClick();
        TestSupport.controller(waiting).pause().stop(); // the answer's page covers the list
        PutAnswerActivity put = openStarted(PutAnswerActivity.class);
        ((EditText) put.findViewById(R.id.et_question_content)).setText(answer);
        put.findViewById(R.id.create_btn).performClick();
        await(put::isFinishing);
        // Confirms on the server that the question now has a best answer before looking at any
        // list.
        assertNotNull(question(id).bestAnswer);
        TestSupport.controller(waiting).restart().resume(); // back in front, the answered question has left the list
        await(() -> !shows(waiting.findViewById(R.id.list_wait_answer), text));

        signIn(SEED);
        MyAnswerActivity mine = openFromMe();
        mine.findViewById(R.id.tab_my_question).performClick();
        View row = row(mine.findViewById(R.id.list_my_question), text);
        // The answer text appears in the row after three leading spaces, so the check includes
        // them.
        assertTrue(shows(row, "   " + answer));
    }

    @Test
    public void anEmptyListIsPulledToRefresh() throws Exception {
        String text = "刚提的问题 " + System.nanoTime();
        signUpNew();
        MyAnswerActivity mine = openFromMe();
        mine.findViewById(R.id.tab_my_question).performClick();
        View list = mine.findViewById(R.id.list_my_question);
        await(() -> shows(list, "还没有提过问题"));
        ApiFactory.getQuestionApi().getQuestionCreate(1, 0, null, 10003, text, 0, null, null).toBlocking().first(); // a new user's coins: none
        TestSupport.pull(list); // a finger on the empty list
        // Finding the new question's row here means the pull reloaded the list.
        row(list, text);
    }

    @Test
    public void anAnswerVoiceUnderMyQuestionsIsTheAnswersClip() throws Exception {
        String text = "听听我的音阶 " + System.nanoTime();
        signIn(SEED);
        int id = ask(10003, 3, text, "/files/audio/q.m4a"); // a clip of 5 s
        signIn("13900000003");
        ApiFactory.getAnswerApi().getAnswerCreate(id, "我的示范", 3, "/files/audio/a.m4a", null, "9").toBlocking().first();

        signIn(SEED);
        MyAnswerActivity mine = openFromMe();
        mine.findViewById(R.id.tab_my_question).performClick();
        View answer = row(mine.findViewById(R.id.list_my_question), text).findViewById(R.id.answer_content);
        assertEquals("9''", ((TextView) answer.findViewById(R.id.audio_time)).getText().toString());
    }

    @Test
    public void anAnswerVideoUnderMyQuestionsShowsTheAnswersLengthAndOpensItsVideo() throws Exception {
        String text = "看看我的指法 " + System.nanoTime();
        signIn(SEED);
        int id = ask(10003, 0, text, null);
        signIn("13900000003");
        answer(id, "我的示范", "/files/video/master-301.mp4"); // 00:09

        signIn(SEED);
        MyAnswerActivity mine = openFromMe();
        mine.findViewById(R.id.tab_my_question).performClick();
        View answer = row(mine.findViewById(R.id.list_my_question), text).findViewById(R.id.answer_content);
        assertEquals("00:09", text(answer, R.id.content_video_time));
        answer.findViewById(R.id.content_video_picture).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(video);
        assertEquals(question(id).bestAnswer.videourl, video.getStringExtra("video_id"));
    }

    @Test
    public void anAnswerWithoutItsPictureListShowsItsTextAndARefundReplacesItOnTheReusedRow() throws Exception {
        signIn(SEED);
        MyQuestionItem item = new MyQuestionItem();
        View row = holderRow(item);
        // Gson's fromJson reads this relaxed JSON, with unquoted names and single-quoted strings,
        // straight into MyQuestionBean.
        item.handleData(new Gson().fromJson("{stat:2,contentType:0,description:'问',"
                + "bestAnswer:{contentType:1,contents:'看文字'}}", MyQuestionBean.class), 0);
        assertTrue(shows(row, "看文字"));

        item.handleData(new Gson().fromJson("{stat:-2,contentType:0,description:'问'}", MyQuestionBean.class), 1);
        assertTrue(shows(row, "并未回答,已退款"));
    }
}
