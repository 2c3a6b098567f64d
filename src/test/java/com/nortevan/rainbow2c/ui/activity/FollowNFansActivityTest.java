/*
 * Walks a new user through following another account and back. The user follows account 10001
 * through the API, and the Me tab of the main screen then shows the follow count. That tab's
 * follow list opens the followed user's details, and that user's fans list leads back to the new
 * user. Each screen is reached by a click and picked up with openStarted, and the row helper waits
 * for a list before searching it. Before each test the activity manager is told no activity is
 * current, and TestSupport.closeOpened runs after each test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowNFansActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** Waits until the shown list holds a row with that name, and gives the row. */
    private static View row(View list, String name) {
        // withText is asked again on each poll because the row may not be bound yet; a text view
        // that exists but is not shown keeps the wait going.
        await(() -> withText(list, name) != null && withText(list, name).isShown());
        View v = withText(list, name);
        // Climbs from the matching text view to the ancestor whose parent is the RecyclerView, so
        // the view returned is the whole row the list holds.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void myCountsOnTheMeTabListWhoIFollowAndARowOpensThatUserWhoseFansListMe() throws Exception {
        signUpNew();
        UserAccount me = AccountManager.getInstance().getCurrentAccount();
        // The follow is made on the server before the main screen opens, so the Me tab can load a
        // count of 1.
        ApiFactory.getUserDetailApi().setFollow(10001).toBlocking().first();

        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        main.findViewById(R.id.image_tab_04).performClick();
        // The count text comes from a network answer, so the test polls instead of asserting right
        // after the tab click.
        await(() -> text(main, R.id.me_user_focus_num).equals("1 关注"));
        main.findViewById(R.id.me_user_focus_num).performClick();
        FollowNFansActivity mine = openStarted(FollowNFansActivity.class);
        assertEquals("关注 1", text(mine, R.id.tab_follow));
        assertEquals("粉丝 0", text(mine, R.id.tab_fans));

        // Account 10001 appears under the name 王明 in the follow list.
        row(mine.findViewById(R.id.list_follow), "王明").performClick();
        UserDetailsActivity master = openStarted(UserDetailsActivity.class);
        await(() -> text(master, R.id.user_name).equals("王明"));
        master.findViewById(R.id.fans).performClick();
        FollowNFansActivity his = openStarted(FollowNFansActivity.class);
        his.findViewById(R.id.tab_fans).performClick();
        // On the other user's fans list the new user appears under their own nickname, read from
        // the account captured right after sign-up.
        row(his.findViewById(R.id.list_fans), me.nickName).performClick();
        UserDetailsActivity back = openStarted(UserDetailsActivity.class);
        await(() -> text(back, R.id.user_name).equals(me.nickName));
        // Only the main screen was built by this test's own controller, so only it is torn down
        // here.
        started.pause().stop().destroy();
    }
}
