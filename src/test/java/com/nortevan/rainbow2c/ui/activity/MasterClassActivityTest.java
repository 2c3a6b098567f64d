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
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.api.AccountApi;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MasterClassActivityTest {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** Activities of one test must not hear the next test's PayEvent. */
    public static void closeOpened() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // none of them is in front for the next test
    }

    /** Signs in through the app's AccountApi, after the app's start has made its session. */
    public static void signIn(String mobile, String password) throws Exception {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        TestSupport.newAccountManager();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        AccountManager.getInstance().updateAccount(
                ApiFactory.getAccountService().signIn(mobile, password).toBlocking().first());
    }

    /** Signs up and in with a new mobile number: a user without coins, courses or watches. */
    public static void signUpNew() throws Exception {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        TestSupport.newAccountManager();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        String mobile = "137" + (10000000 + System.nanoTime() % 90000000);
        AccountApi api = ApiFactory.getAccountService();
        // a sign-up binds the mobile to the current account: start from a new anonymous one
        AccountManager.getInstance().updateAccount(api.signOut().toBlocking().first());
        String code = api.getValidCode(mobile, "1").toBlocking().first();
        AccountManager.getInstance().updateAccount(api.signUp("123456", mobile, code,
                AccountManager.getInstance().getAccessToken()).toBlocking().first());
    }

    /** Builds the activity the app started last (shown, kept for closing). */
    public static <T extends Activity> T openStarted(Class<T> cls) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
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

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        signIn("13800138000", "123456");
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
