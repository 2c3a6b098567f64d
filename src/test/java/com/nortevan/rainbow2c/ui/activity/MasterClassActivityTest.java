package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        await(() -> text(a, R.id.master_class_title).length() > 0);
        settle();
        return a;
    }

    /** Lets time pass on the main looper (the player checks the audition every 500 ms). */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static VideoView video(Activity a) {
        return (VideoView) ((ViewGroup) a.findViewById(R.id.study_videoplayer)).getChildAt(0);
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
        assertTrue(video(a).isPlaying());
        awaitToast("记录观看成功");
        video(a).seekTo(120000); // a free course has no audition limit
        settle();
        assertTrue(video(a).isPlaying());

        View second = chapters.findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.master_class_item).performClick();
        await(() -> "正确的坐姿与手型".equals(text(a, R.id.master_class_title)));
        settle();
        View current = chapters.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("正在学习", ((TextView) current.findViewById(R.id.master_class_item_time)).getText().toString());
        assertTrue(video(a).isPlaying());

        a.findViewById(R.id.master_class_share).performClick();
        awaitToast("分享成功");
    }

    @Test
    public void aPaidCourseStopsAtItsAuditionAndACoinPurchaseUnlocksIt() throws Exception {
        signIn("13800138000");
        MasterClassActivity a = openCourse(102);
        a.findViewById(R.id.master_class_play).performClick();
        video(a).seekTo(59000);
        settle();
        assertTrue(video(a).isPlaying());
        video(a).seekTo(60000);
        settle();
        assertFalse(video(a).isPlaying());
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试看结束", shadowOf(end).getTitle().toString());

        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Object chaptersBefore = ((RecyclerView) a.findViewById(R.id.master_class_lv)).getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.item3).performClick();
        awaitToast("购买成功");
        // PayEvent reloads the course, which now comes back bought
        await(() -> ((RecyclerView) a.findViewById(R.id.master_class_lv)).getAdapter() != chaptersBefore);
        int dialogs = ShadowDialog.getShownDialogs().size();
        withText(a.findViewById(R.id.study_videoplayer), "播放").performClick();
        settle();
        assertTrue(video(a).isPlaying());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no audition end any more
    }

    @Test
    public void alipayAndWeChatAnswerUnpaidAndTooFewCoinsAreRefusedSoTheCourseStaysLocked() throws Exception {
        signUpNew();
        MasterClassActivity a = openCourse(103);
        a.findViewById(R.id.master_class_play).performClick();
        video(a).seekTo(30000);
        int[] ways = {R.id.item1, R.id.item2, R.id.item3};
        String[] answers = {"购买失败", "未安装微信，支付未完成", "余额不足"};
        for (int i = 0; i < ways.length; i++) {
            settle();
            assertFalse(video(a).isPlaying());
            AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("试看结束", shadowOf(end).getTitle().toString());
            end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(ways[i]).performClick();
            awaitToast(answers[i]);
            withText(a.findViewById(R.id.study_videoplayer), "播放").performClick();
        }
        settle();
        assertFalse(video(a).isPlaying());
        assertEquals("试看结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
