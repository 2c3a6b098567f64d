/*
 * Robolectric tests of the course page. They cover a free course's chapters, playback, watch
 * record and sharing, and a paid course that stops at its audition and unlocks after a coin
 * purchase. They also check that failed payments leave a course locked, and that leaving a page
 * before its course loads shows no error. Playback time passes by advancing the main looper's
 * clock through settle and play. openCourse, settle and text are public so other tests can open a
 * course page the same way, and closeOpened runs after each test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size gives the chapter list room to lay out its rows, which
 * findViewHolderForAdapterPosition needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MasterClassActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** The course page as a tap on a course opens it, once course/get has answered. */
    public static MasterClassActivity openCourse(long courseId) {
        MasterClassActivity.start(courseId, 0);
        MasterClassActivity a = openStarted(MasterClassActivity.class);
        // The title fills in once the course has loaded; settle then lets the player's first
        // checks run.
        await(() -> text(a, R.id.master_class_title).length() > 0);
        settle();
        return a;
    }

    /** Lets time pass on the main looper (the player checks the audition every 500 ms). */
    public static void settle() {
        // Three steps of 300 ms advance the clock 900 ms, enough for at least one 500 ms check.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets that much playing time pass on the main looper's clock. */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The player shows 暂停 while it plays. */
    private static boolean playing(Activity a) {
        return withText(a.findViewById(R.id.study_videoplayer), "暂停") != null;
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFreeCourseShowsItsChaptersPlaysThemRecordsTheWatchAndShares() throws Exception {
        signUpNew();
        MasterClassActivity a = openCourse(101);
        assertEquals("大师课程", text(a, R.id.tv_title));
        assertEquals("认识键盘", text(a, R.id.master_class_title));
        assertTrue(text(a, R.id.master_class_master_description).contains("从认识键盘开始，轻松入门钢琴。"));
        RecyclerView chapters = a.findViewById(R.id.master_class_lv);
        assertEquals(3, chapters.getAdapter().getItemCount());

        a.findViewById(R.id.master_class_play).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.study_videoplayer).getVisibility());
        assertTrue(playing(a));
        // Starting playback records the watch on the server, and the answer comes as a toast.
        awaitToast("记录观看成功");
        play(Duration.ofMinutes(2)); // a free course has no audition limit
        assertTrue(playing(a));

        // Row 1 is the second chapter; tapping it loads that chapter's title and marks its row as
        // the one being studied.
        View second = chapters.findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.master_class_item).performClick();
        await(() -> "正确的坐姿与手型".equals(text(a, R.id.master_class_title)));
        settle();
        View current = chapters.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("正在学习", ((TextView) current.findViewById(R.id.master_class_item_time)).getText().toString());
        assertTrue(playing(a));
        play(Duration.ofMinutes(15)); // the chapter plays through
        // Once the chapter ends, the player hides and the play button returns.
        assertEquals(View.GONE, a.findViewById(R.id.study_videoplayer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.master_class_play).getVisibility());

        a.findViewById(R.id.master_class_share).performClick();
        awaitToast("分享成功");
    }

    @Test
    public void aPaidCourseStopsAtItsAuditionAndACoinPurchaseUnlocksIt() throws Exception {
        signIn("13800138000");
        MasterClassActivity a = openCourse(102);
        a.findViewById(R.id.master_class_play).performClick();
        settle();
        // settle already advanced 0.9 s after the tap, so 58 s more gives 58.9 s, still inside the
        // audition; 2 s more gives 60.9 s and stops it.
        play(Duration.ofSeconds(58));
        assertTrue(playing(a));
        play(Duration.ofSeconds(2)); // past the audition's 60 s
        assertFalse(playing(a));
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试看结束", shadowOf(end).getTitle().toString());

        // The positive button of the audition-end dialog opens the pay dialog, where item3 pays in
        // coins.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The old adapter is kept so the wait below can see the chapter list replaced.
        Object chaptersBefore = ((RecyclerView) a.findViewById(R.id.master_class_lv)).getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.item3).performClick();
        awaitToast("购买成功");
        // PayEvent reloads the course, which now comes back bought
        await(() -> ((RecyclerView) a.findViewById(R.id.master_class_lv)).getAdapter() != chaptersBefore);
        // Counting shown dialogs proves that no new audition-end dialog appears while the bought
        // course plays.
        int dialogs = ShadowDialog.getShownDialogs().size();
        withText(a.findViewById(R.id.study_videoplayer), "播放").performClick();
        settle();
        play(Duration.ofMinutes(2));
        assertTrue(playing(a));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no audition end any more
        play(Duration.ofMinutes(20)); // the chapter plays through
        assertEquals(View.VISIBLE, a.findViewById(R.id.master_class_play).getVisibility());
    }

    @Test
    public void alipayAndWeChatAnswerUnpaidAndTooFewCoinsAreRefusedSoTheCourseStaysLocked() throws Exception {
        signUpNew();
        MasterClassActivity a = openCourse(103);
        a.findViewById(R.id.master_class_play).performClick();
        // 31 s passes this course's audition, which is shorter than the paid course's 60 s, as the
        // first round's check shows.
        play(Duration.ofSeconds(31));
        // Parallel arrays pair each pay item with the toast it is expected to produce; a new
        // account has no coins, so item3 is refused.
        int[] ways = {R.id.item1, R.id.item2, R.id.item3};
        String[] answers = {"购买失败", "未安装微信，支付未完成", "余额不足"};
        for (int i = 0; i < ways.length; i++) {
            settle();
            assertFalse(playing(a));
            AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("试看结束", shadowOf(end).getTitle().toString());
            end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(ways[i]).performClick();
            awaitToast(answers[i]);
            // Playing again runs into the audition end once more, which the next round, or the
            // check after the loop, sees.
            withText(a.findViewById(R.id.study_videoplayer), "播放").performClick();
        }
        settle();
        assertFalse(playing(a));
        assertEquals("试看结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void leavingACourseBeforeItComesBackShowsNoErrorOnThePageUnderIt() throws Exception {
        signUpNew();
        MasterClassActivity under = openCourse(101);
        // The first page is paused while another course page is created and destroyed at once,
        // before its course can answer.
        TestSupport.controller(under).pause();
        MasterClassActivity.start(102, 0);
        Robolectric.buildActivity(MasterClassActivity.class).create().start().resume().pause().stop().destroy();
        TestSupport.controller(under).resume();
        TestSupport.awaitNoCalls(); // the left page's course comes back
        // No toast at all: the destroyed page's late answer must not report an error on the page
        // under it.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
