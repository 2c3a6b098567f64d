/*
 * Tests of the course tab (RaiseFragment) inside MainActivity: its banner carousel, a course list
 * loaded page by page after the last id, pull-to-refresh, and the empty and retry states.
 * openCourseTab stores the fragment and its RecyclerView in fields that the other helpers read,
 * and it returns only once loading has stopped after course 103. In the list adapter, positions 0
 * and 1 are not courses; courses start at position 2. Some tests change the server's store through
 * ReflectionHelpers and put it back in finally, because the server is shared.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MasterBespeakActivity;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.ui.activity.WebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.settle;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RaiseFragmentTest {
    /**
     * Both fields are set by openCourseTab and are null until it runs.
     */
    private RaiseFragment mFragment;
    private RecyclerView mList;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    /** The main screen's course tab, once its list has stopped loading at the last course. */
    private void openCourseTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_tab_03).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RaiseFragment) {
                mFragment = (RaiseFragment) f;
            }
        }
        mList = mFragment.getView().findViewById(R.id.rv_master);
        await(() -> {
            settle();
            // minid is the id the next load asks after; 103 is the last seeded course.
            return mFragment.minid == 103;
        });
        // Ten 50 ms pauses give the empty answer time to arrive; only then is the started-activity
        // queue cleared.
        for (int i = 0; i < 10; i++) { // the empty answer to minid 103 comes back
            Thread.sleep(50);
            settle();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private List<String> courseTitles() {
        List<String> titles = new ArrayList<>();
        // Starts at 2 to skip the two leading rows; every course row must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        for (int i = 2; i < mList.getAdapter().getItemCount(); i++) {
            View row = mList.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.item_raise_title)).getText().toString());
        }
        return titles;
    }

    /** A field of the server's store, which a test changes for a while. */
    private static <T> T store(String field) {
        // The map or list returned is the server's own, so changes to it reach the server until
        // they are put back.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(TestSupport.server(), "store"), field);
    }

    private void pullAndSettle() throws InterruptedException {
        TestSupport.pull(mList);
        for (int i = 0; i < 10; i++) { // its answers come back, the list lays out and may load more
            Thread.sleep(50);
            settle();
            TestSupport.draw(mList.getRootView());
        }
    }

    private View course(int index) {
        // index 0 is the first course, at adapter position 2.
        return mList.findViewHolderForAdapterPosition(2 + index).itemView.findViewById(R.id.item_raise_iv);
    }

    @Test
    public void theCourseTabListsBannerAndCoursesLoadingMoreAfterTheLastIdUntilTheEndAndOpensACourse() throws Exception {
        signUpNew();
        openCourseTab();
        assertEquals(View.GONE, mFragment.getView().findViewById(R.id.emptyLayout).getVisibility());
        ViewGroup banner = mFragment.getView().getRootView().findViewById(R.id.cb_master);
        // The carousel's first child is its ViewPager; the store holds three course banners.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // the first page ended at course 103, the next request (minid 103) came back empty and stopped loading
        assertEquals(3 + 2, mList.getAdapter().getItemCount());
        settle();
        // Titles appear in list order, as seeded: 101, 102, 103.
        assertEquals("[钢琴入门, 声乐基础, 作曲入门]", courseTitles().toString());

        course(1).performClick();
        MasterClassActivity page = openStarted(MasterClassActivity.class);
        await(() -> text(page, R.id.master_class_master_description).contains("气息、共鸣与咬字的基本训练。"));
    }

    @Test
    public void pullingToRefreshStartsFromTheFirstPageAndLoadMoreAppendsTheRestWithoutRepeats() throws Exception {
        signUpNew();
        openCourseTab();
        // With a page size of 2, the three courses need a refresh plus two loads.
        mFragment.mSize = 2;
        ViewPager banner = (ViewPager) ((ViewGroup) mFragment.getView().getRootView().findViewById(R.id.cb_master)).getChildAt(0);
        // A refresh sets a new banner adapter, so a change of identity shows the banners were
        // reloaded.
        PagerAdapter before = banner.getAdapter();
        TestSupport.pull(mList);
        // page one is 101 and 102; load more asks after 102 for 103, then after 103 for nothing
        await(() -> {
            settle(); // frames pass: the list lays out and sees its end
            return banner.getAdapter() != before && mFragment.minid == 103 && mList.getAdapter().getItemCount() == 3 + 2;
        });
        assertEquals("[钢琴入门, 声乐基础, 作曲入门]", courseTitles().toString());
        View spinner = ((ViewGroup) mFragment.getView().findViewById(R.id.swipe_refresh_layout)).getChildAt(1); // its circle
        // Once the spinner is hidden, the refresh has ended.
        await(() -> {
            settle();
            TestSupport.draw(mList.getRootView()); // a frame: the spinner's animations move on
            return spinner.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void bannersOpenByTheirTypeAndASignedOutTapOnACourseAsksToSignIn() throws Exception {
        signUpNew();
        openCourseTab();
        ViewPager pager = (ViewPager) ((ViewGroup) mFragment.getView().getRootView().findViewById(R.id.cb_master)).getChildAt(0);
        // Paging starts at the first banner with no animation, so three swipes cover each banner
        // once.
        pager.setCurrentItem(0, false);
        List<String> opened = new ArrayList<>();
        String webTitle = null;
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The swipe runs along the vertical middle of the pager, in window coordinates.
        float y = at[1] + pager.getHeight() / 2f;
        for (int i = 0; i < 3; i++) { // a finger taps the page shown, then swipes to the next
            TestSupport.touch(pager);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only the simple class name is kept, so that sorting and comparing ignore the
            // package.
            opened.add(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (started.getComponent().getClassName().equals(WebActivity.class.getName())) {
                webTitle = started.getStringExtra("title");
            }
            // A swipe from 90% to 10% of the width moves to the next page.
            TestSupport.finger(pager.getRootView(), at[0] + pager.getWidth() * 0.9f, y, at[0] + pager.getWidth() * 0.1f, y);
        }
        // Sorting makes the check independent of banner order.
        opened.sort(null);
        // type 3: course 102; type 4: master live 201, not started yet; type 0: a web page
        assertEquals("[" + MasterBespeakActivity.class.getSimpleName() + ", " + MasterClassActivity.class.getSimpleName()
                + ", " + WebActivity.class.getSimpleName() + "]", opened.toString());
        assertEquals("关于彩虹", webTitle);

        // Signs out on the server and stores the returned account locally, without going through
        // any screen.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
        course(0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithNoCoursesEmptiesTheListAndTheNextOneFillsItAgain() throws Exception {
        signUpNew();
        openCourseTab();
        Map<Long, Object> courses = store("courses");
        // A LinkedHashMap copy keeps the seeded order for putting the courses back.
        Map<Long, Object> seeded = new LinkedHashMap<>(courses);
        try {
            courses.clear();
            pullAndSettle(); // no rows are left, and nothing loads after none
            // Only the two leading rows remain, both in the adapter and on screen.
            assertEquals(2, mList.getAdapter().getItemCount());
            assertEquals(2, mList.getChildCount());
        } finally {
            // The courses are restored before the next pull, so that pull fills the list again.
            courses.putAll(seeded);
        }
        pullAndSettle();
        assertEquals("[钢琴入门, 声乐基础, 作曲入门]", courseTitles().toString());
    }

    @Test
    public void retryingAfterAFailedBannerShowsTheCoursesOnce() throws Exception {
        signUpNew();
        openCourseTab();
        // The first banner is changed so that the banners' request fails, and it is restored in
        // finally so the retry can succeed.
        Object banner = ((List<?>) store("courseBanners")).get(0);
        int type = ReflectionHelpers.getField(banner, "bannerType");
        String info = ReflectionHelpers.getField(banner, "relationInfo");
        ReflectionHelpers.setField(banner, "bannerType", 1);
        ReflectionHelpers.setField(banner, "relationInfo", "x"); // the banners' answer fails
        try {
            pullAndSettle();
        } finally {
            ReflectionHelpers.setField(banner, "bannerType", type);
            ReflectionHelpers.setField(banner, "relationInfo", info);
        }
        View empty = mFragment.getView().findViewById(R.id.emptyLayout);
        // The retry button sits in the empty layout that the failed refresh left showing.
        TestSupport.withText(empty, "重试").performClick();
        await(() -> {
            settle();
            return empty.getVisibility() == View.GONE && mFragment.minid == 103;
        });
        settle();
        // After the failed refresh and the retry, each course must appear exactly once.
        assertEquals("[钢琴入门, 声乐基础, 作曲入门]", courseTitles().toString());
    }
}
