/*
 * Drives the question details screen under Robolectric against the test server, which is started
 * once per class, and checks both what the screen shows and what its taps start. Each test first
 * seeds data through the API helpers, switching accounts with signIn to ask, answer and append
 * rewards. It then opens the screen, either by a tap in the main screen's hot-answer tab or
 * through open, and waits on the asynchronous loads with await before asserting. closeOpened runs
 * after every test. The last test uploads a generated audio file by HTTP PUT and hooks
 * ShadowMediaPlayer creation so it can reach the player the screen makes.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import apiserver.Mp4;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuestionDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /**
     * Starts the screen for the given question id and treats a non-empty asker name as the sign
     * that the question has loaded. Callers can then read the filled fields without awaiting them
     * again.
     */
    private static QuestionDetailsActivity open(int id) {
        QuestionDetailsActivity.start(id);
        QuestionDetailsActivity a = openStarted(QuestionDetailsActivity.class);
        await(() -> text(a, R.id.questioner_name).length() > 0);
        return a;
    }

    @Test
    public void tappingAQuestionShowsQuestionAskerBestAnswerRewardsAndOpensThePeople() throws Exception {
        // The nanoTime suffix makes the text unique on the shared server, so row finds this run's
        // question and not one left behind by an earlier test.
        String text = "和弦怎么记 " + System.nanoTime();
        signIn(SEED);
        int id = ask(10001, 0, text, null);
        // The reward of 15 is appended before anyone answers, so the screen should list exactly
        // one reward row.
        ApiFactory.getQuestionApi().getQuestionappendreward(id, 15).toBlocking().first();
        // A different account answers, so the answerer shown differs from the asker.
        signIn("13900000001");
        answer(id, "先记三和弦 50%", null);
        signIn(SEED);
        MainActivity m = main();
        m.findViewById(R.id.tab_hot_answer).performClick();
        // A tap on the row's answer area starts the details screen, and openStarted builds it from
        // the recorded start.
        row(m.findViewById(R.id.list_hot_answer), text).findViewById(R.id.qa_answer_linearlayout).performClick();
        QuestionDetailsActivity a = openStarted(QuestionDetailsActivity.class);
        await(() -> text(a, R.id.questioner_name).length() > 0);

        assertEquals("小彩", text(a, R.id.questioner_name));
        // Content is shown with a three-space indent, so the expected text carries the same
        // prefix.
        assertEquals("   " + text, text(a, R.id.question_content2));
        assertEquals(String.valueOf(PRICE), text(a, R.id.price));
        // The total shown is the question's PRICE plus the 15 appended above.
        assertEquals(String.valueOf(PRICE + 15), text(a, R.id.question_ch_number));
        assertEquals("1人", text(a, R.id.question_reward_quantity));
        assertEquals("王明", text(a, R.id.answerer_name));
        assertEquals("   先记三和弦 50%", text(a, R.id.answer_content2));
        assertEquals("追加详情", text(a, R.id.append_text));
        RecyclerView rewards = a.findViewById(R.id.rewards_recyclerview);
        // The rewards list fills after layout, so its single child is awaited before it is read.
        await(() -> rewards.getChildCount() == 1);
        assertEquals("小彩", text(rewards.getChildAt(0), R.id.name));
        assertEquals("15", text(rewards.getChildAt(0), R.id.append_money));

        // A tap on the answerer's avatar must open that user's page, which loads their name.
        a.findViewById(R.id.answerer_avatar).performClick();
        UserDetailsActivity master = openStarted(UserDetailsActivity.class);
        await(() -> "王明".equals(text(master, R.id.user_name)));
    }

    @Test
    public void aScreenComingBackShowsItsOwnQuestionWithItsNewRewardsAndAvatarsWaitForTheQuestion() throws Exception {
        long n = System.nanoTime();
        signIn(SEED);
        int first = ask(10001, 0, "第一问 " + n, null);
        // This screen stays beneath a second question's screen. After the reward is appended and
        // the screen is paused and resumed, it must show the new reward count, the visible rewards
        // list and still its own question's content.
        QuestionDetailsActivity a = open(first);
        // With no rewards yet, the list is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rewards_recyclerview).getVisibility());
        open(ask(10002, 0, "第二问 " + n, null)); // another question's screen on top of it
        ApiFactory.getQuestionApi().getQuestionappendreward(first, 15).toBlocking().first();
        TestSupport.controller(a).pause().resume();
        await(() -> "1人".equals(text(a, R.id.question_reward_quantity)));
        assertEquals("   第一问 " + n, text(a, R.id.question_content2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rewards_recyclerview).getVisibility());

        // After the not-found toast, a tap on the asker avatar must start nothing, so startedNext
        // is null.
        QuestionDetailsActivity.start(0); // no such question
        QuestionDetailsActivity none = openStarted(QuestionDetailsActivity.class);
        await(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.questioner_avatar).performClick();
        assertEquals(null, startedNext());
    }

    @Test
    public void picturesOpenAtTheTappedOneAVideoOpensItsPlayerAndAVoiceClipPlaysWithItsAnimation() throws Exception {
        long n = System.nanoTime();
        signIn(SEED);
        // The two file paths become the question's picture grid.
        int pictures = ask(10003, 1, "两张图 " + n, null, "/files/avatar/master-10001.png", "/files/avatar/master-10002.png");
        // Mp4.make builds a clip 5000 ms long that is put straight to the server's file path, so
        // the screen later reads a length that shows as 5''.
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.server().port()
                + "/files/audio/q.m4a").openConnection(); // a voice clip of 5 s, uploaded as the app does
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(Mp4.make(5000, 0, 0));
        assertEquals(200, put.getResponseCode());
        int voice = ask(10003, 3, "听听 " + n, "/files/audio/q.m4a");
        signIn("13900000003");
        // The answer carries a video path, so the answer area shows a video thumbnail instead of
        // text.
        answer(pictures, "看视频 " + n, "/files/video/a.mp4");
        signIn(SEED);
        main();

        QuestionDetailsActivity a = open(pictures);
        ViewGroup grid = a.findViewById(R.id.question_content).findViewById(R.id.content_pictures);
        assertEquals(2, grid.getChildCount());
        // A tap on the second picture, index 1, must start the pager at position 1, with the
        // question text as its caption.
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("两张图 " + n, viewer.getStringExtra("text"));
        // A tap on the video thumbnail must start the player screen with a video_id ending in the
        // uploaded path.
        a.findViewById(R.id.answer_content).findViewById(R.id.content_video_picture).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoideActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_id").endsWith("/files/video/a.mp4"));

        // The one-element array lets the lambda store the player the screen creates, because a
        // lambda can only capture effectively final locals.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        QuestionDetailsActivity b = open(voice);
        View clip = b.findViewById(R.id.question_content);
        assertEquals("5''", text(clip, R.id.audio_time));
        clip.findViewById(R.id.content_voice_text).performClick();
        // The first tap on the clip starts playback.
        assertTrue(player[0].isPlaying());
        ImageView icon = clip.findViewById(R.id.audio_img3);
        // The icon's drawable level is read before and after 300 ms of main-looper time, and a
        // changed level shows the animation is stepping.
        int level = icon.getDrawable().getLevel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(level, icon.getDrawable().getLevel());
        // Runs the main looper's remaining due tasks before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(R.id.content_voice_text).performClick(); // a second tap stops it
        // END is the state a released player ends in, so the second tap both stops and frees it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }
}
