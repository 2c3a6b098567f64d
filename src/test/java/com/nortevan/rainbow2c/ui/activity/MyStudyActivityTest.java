/*
 * Robolectric test for the my study list: a new account first sees the empty text, then watching a
 * course adds it to the list, and tapping the row opens that course again. openMyStudy reaches the
 * list from the me tab of MainActivity and waits until it has either rows or the empty view.
 * Settling and opening a course come from MasterClassActivityTest.
 */
package com.nortevan.rainbow2c.ui.activity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.openCourse;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.settle;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyStudyActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /**
     * The list loads asynchronously, so the wait repeats settle() and ends once a row is laid out
     * or tv_empty is visible; either outcome returns, and the caller decides which one was
     * expected.
     */
    private static MyStudyActivity openMyStudy(MainActivity main) {
        main.findViewById(R.id.my_study).performClick();
        MyStudyActivity study = openStarted(MyStudyActivity.class);
        RecyclerView list = study.findViewById(R.id.rv_my_study);
        await(() -> {
            settle();
            return list.getChildCount() > 0 || study.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
        });
        return study;
    }

    @Test
    public void myStudyListsTheCourseIWatchedAndATapOpensIt() throws Exception {
        signUpNew();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_tab_04).performClick();
        settle();
        // Drops any intents queued so far, leaving only those started by the taps that follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals("还没有学习的课程", text(openMyStudy(main), R.id.tv_empty));

        // Playing course 103 records the watch on the server, confirmed by the toast, and that is
        // what puts the course on the study list.
        MasterClassActivity course = openCourse(103);
        course.findViewById(R.id.master_class_play).performClick();
        await(() -> "记录观看成功".equals(ShadowToast.getTextOfLatestToast()));

        MyStudyActivity study = openMyStudy(main);
        RecyclerView list = study.findViewById(R.id.rv_my_study);
        // Exactly one course was watched, so the reopened list must hold exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("作曲入门", ((TextView) row.findViewById(R.id.item_raise_title)).getText().toString());
        // The play button should open MasterClassActivity for the same course, which shows once
        // its description text loads.
        row.findViewById(R.id.item_my_video_play).performClick();
        MasterClassActivity opened = openStarted(MasterClassActivity.class);
        await(() -> text(opened, R.id.master_class_master_description).contains("旋律、和声与曲式的入门知识。"));
    }
}
