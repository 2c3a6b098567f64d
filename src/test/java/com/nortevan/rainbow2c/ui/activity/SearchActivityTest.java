/*
 * Checks the search screen. A keyword search fills four result tabs: courses, questions, users and
 * masters. Each tab is a fragment tagged "search" plus its index, and a tap in a result row starts
 * that item's screen. mSearch holds the screen opened by openSearch, and tapResult works on it. A
 * blank keyword is refused with a toast and searches nothing.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.closeOpened;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.settle;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {
    private SearchActivity mSearch;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void after() {
        closeOpened();
    }

    private void openSearch() {
        SearchActivity.start();
        mSearch = openStarted(SearchActivity.class);
    }

    /** Shows result tab i and, once its list has the row with that text, taps the view with id in it. */
    private String tapResult(int tab, String rowText, int id) {
        // Clicking the tab first shows its fragment, which is then found by the tag built from
        // tab.
        mSearch.findViewById(tab).performClick();
        RecyclerView list = mSearch.getSupportFragmentManager().findFragmentByTag("search" + tab(tab))
                .getView().findViewById(R.id.rv_list);
        View[] row = new View[1];
        // Rows load and bind asynchronously, so each poll settles pending work and then scans the
        // children for one holding the text. The one-element array carries the found row out of
        // the lambda.
        await(() -> {
            settle();
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (withText(list.getChildAt(i), rowText) != null) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The row itself is tapped when it already has the target id.
        View target = row[0].getId() == id ? row[0] : row[0].findViewById(id);
        target.performClick();
        Intent[] started = new Intent[1];
        // Waits until a start is recorded and returns its class name, so each tab needs just one
        // assert.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    private static int tab(int id) {
        // Maps a tab id to its fragment index: course 0, qa 1, user 2, and any other id, the
        // masters tab, 3.
        return id == R.id.tab_course ? 0 : id == R.id.tab_qa ? 1 : id == R.id.tab_user ? 2 : 3;
    }

    @Test
    public void aKeywordFindsCoursesQuestionsUsersAndMastersAndEachRowOpensItsItem() throws Exception {
        signUpNew();
        String question = "作曲要先学和声吗" + System.nanoTime();
        // The question is created by the new account, so the search can find it by its unique
        // text.
        ApiFactory.getQuestionApi().getQuestionCreate(0, 0, null, 10003, question, 0, null, null).toBlocking().first();
        signIn("13900000003"); // 张琳, asked above, may open the question
        openSearch();
        ((EditText) mSearch.findViewById(R.id.et_search)).setText("作曲");
        mSearch.findViewById(R.id.tv_search).performClick();

        assertEquals(MasterClassActivity.class.getName(), tapResult(R.id.tab_course, "作曲入门", R.id.item_imgage_onclik));
        assertEquals(QuestionDetailsActivity.class.getName(), tapResult(R.id.tab_qa, "   " + question, R.id.item_qa_linearlayout));
        assertEquals(UserDetailsActivity.class.getName(), tapResult(R.id.tab_user, "张琳", R.id.layout));
        assertFalse(mSearch.isFinishing());
        // the master live 203 has ended
        assertEquals(LiveEndActivity.class.getName(), tapResult(R.id.tab_master, "电影配乐漫谈", R.id.pullList_item_layout));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNothingIsSearched() throws Exception {
        signUpNew();
        openSearch();
        ((EditText) mSearch.findViewById(R.id.et_search)).setText("  ");
        mSearch.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        settle();
        // The placeholder stays, and the course list's adapter has no items.
        assertNotNull(withText(mSearch.findViewById(R.id.fl_search_result), "输入关键字搜索"));
        RecyclerView courses = mSearch.getSupportFragmentManager().findFragmentByTag("search0").getView()
                .findViewById(R.id.rv_list);
        assertEquals(0, courses.getAdapter().getItemCount());
    }
}
