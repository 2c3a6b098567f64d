/*
 * Robolectric tests for the second tab of MainActivity, run while signed in as a fixed account on
 * the test server. One test checks the order of the lives list, the status icon after a row's
 * holder is rebound, and the screen a tap opens for a live in each state. It also checks that a
 * touch on the banner opens the live. The other test builds banner pages directly from BannerBean
 * values and checks which screen each banner type and live status opens. mNext holds the intent
 * that next() last waited for, read by assertOpens and the bannerType 0 check.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.ui.activity.LiveEndActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MasterBespeakActivity;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.ui.activity.MasterLiveActivity;
import com.nortevan.rainbow2c.ui.activity.VideoPlayActivtiy;
import com.nortevan.rainbow2c.ui.activity.WebActivity;
import com.nortevan.rainbow2c.ui.adapter.TwoRecyclerViewAdapter;
import com.nortevan.rainbow2c.ui.holder.LocalImageHolderView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterTwoFragmentTest {
    /**
     * Assigned inside the await lambda in next(), since a lambda cannot assign a local variable,
     * and read after next() returns.
     */
    private Intent mNext;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        // Sign-in waits until SharedPrefsManager reports stored account data.
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        TestSupport.signIn("13800138000");
    }

    /** The next screen the app starts, waited for. */
    private Intent next() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call
        // consumes one started screen.
        await(() -> (mNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return mNext;
    }

    private void assertOpens(Class<?> screen, String extra, long id) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The long extra defaults to 0 when missing, so a missing id fails unless the expected id
        // is 0.
        assertEquals(id, next.getLongExtra(extra, 0));
    }

    /** The row of the live with that title, scrolled to, pages loaded as a user scrolls (other tests may have added lives). */
    private static RecyclerView.ViewHolder row(RecyclerView list, String title) throws Exception {
        // The bound is read again on each pass, so rows from a page that loads during the scroll
        // are searched too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // 50 ms of clock lets the list lay out the row scrolled to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (i == list.getAdapter().getItemCount() - 1) {
                // At the last known row, waits for the page request to finish, so the item count
                // can grow before the loop test runs again.
                TestSupport.awaitNoCalls(); // the next page that the last row asked for
            }
            // The holder is null for a row that is not laid out; the scroll above is what makes
            // this one present.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.iv_title)).getText().toString())) {
                return row;
            }
        }
        // Reached only after every row, including later pages, has been checked.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theTabListsLiveShowsFirstAndATapOpensTheScreenForTheLivesState() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_tab_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_master_two);
        // At least three rows must be present before any lookup.
        await(() -> list.getAdapter().getItemCount() >= 3);
        // Cleared so that next() sees only the screens opened by the taps below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int live = row(list, "如何唱好高音").getAdapterPosition();
        // The live row comes before the ended one.
        assertTrue(live < row(list, "电影配乐漫谈").getAdapterPosition());
        assertEquals(View.VISIBLE, row(list, "如何唱好高音").itemView.findViewById(R.id.iv_status).getVisibility());
        RecyclerView.ViewHolder shown = row(list, "如何唱好高音");
        TwoRecyclerViewAdapter adapter = (TwoRecyclerViewAdapter) list.getAdapter();
        adapter.bindViewHolder(shown, row(list, "电影配乐漫谈").getAdapterPosition()); // recycled for an ended live
        adapter.bindViewHolder(shown, live); // and back for a live one
        // Binding the holder to the ended row and back leaves the icon visible, so binding sets it
        // for each item rather than keeping the previous item's state.
        assertEquals(View.VISIBLE, shown.itemView.findViewById(R.id.iv_status).getVisibility());

        // The live opens LivesActivity with id 202, the ended one opens LiveEndActivity with 203,
        // and the third row only shows a toast.
        row(list, "如何唱好高音").itemView.performClick();
        assertOpens(LivesActivity.class, "live_id", 202);
        row(list, "电影配乐漫谈").itemView.performClick();
        assertOpens(LiveEndActivity.class, "live_id", 203);
        row(list, "肖邦夜曲赏析").itemView.performClick();
        await(() -> "主播还没有准备好哦".equals(ShadowToast.getTextOfLatestToast()));

        // The banner's first child is taken as its ViewPager, which holds three pages.
        ViewPager banner = (ViewPager) ((ConvenientBanner<?>) main.findViewById(R.id.cb_master_two)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.setCurrentItem(0, false); // the first page, however far the banner has turned meanwhile
        TestSupport.touch(banner); // a finger on the page shown
        assertOpens(LivesActivity.class, "live_id", 202);
    }

    @Test
    public void eachBannerTypeOpensItsScreen() throws Exception {
        // The banner pages are built directly, not taken from the tab's list.
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each row gives bannerType, relationInfo, livestatus and the expected screen, or null
        // when none should start; for example, type 1 with "202" and status 1 opens LivesActivity,
        // while type 1 with "203" and status 2 opens LiveEndActivity.
        Object[][] banners = {
                {0, "/files/web/about.html", 0, WebActivity.class},
                {1, "202", 1, LivesActivity.class},
                {1, "203", 2, LiveEndActivity.class},
                {2, "301", 0, VideoPlayActivtiy.class},
                {3, "102", 0, MasterClassActivity.class},
                {4, "201", 0, MasterBespeakActivity.class},
                {4, "203", 2, MasterLiveActivity.class},
                {1, "201", 0, null}};
        for (Object[] b : banners) {
            BannerBean bean = new BannerBean();
            bean.bannerType = (Integer) b[0];
            bean.relationInfo = (String) b[1];
            bean.livestatus = (Integer) b[2];
            bean.title = "关于彩虹";
            LocalImageHolderView holder = new LocalImageHolderView();
            // createView makes the page and UpdateUI binds the bean at position 0 before the
            // click.
            View page = holder.createView(host);
            holder.UpdateUI(host, 0, bean);
            page.performClick();
            if (b[3] != null) {
                assertEquals(((Class<?>) b[3]).getName(), next().getComponent().getClassName());
            }
            if (bean.bannerType == 0) {
                // For type 0 the path in relationInfo is sent as the "file" extra, read from the
                // intent that next() just stored.
                assertEquals(bean.relationInfo, mNext.getStringExtra("file"));
            }
        }
        // a live that has not started opens for its owner only
        await(() -> "主播还没有准备好哦".equals(ShadowToast.getTextOfLatestToast()));
        // No intent is left, so the last banner, a live not yet started, opened nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
