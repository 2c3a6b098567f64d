/*
 * Tests the report screen. From a user's page it lists five categories and shows a text box only
 * for the last one, 其他. The test server stores the report that is submitted. stored reads that
 * record out of ApiServer's private store by reflection, so the tests can compare the description,
 * category id and reported user id with what was chosen. The other tests check that a submit with
 * nothing chosen sends nothing and that the text box stops at 160 characters.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.MyActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import apiserver.ApiServer;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        // Clearing the tracked current activity keeps an activity left from an earlier test from
        // being treated as the screen in front.
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** What the API server replacement stored ("reports", "feedbacks"): it has no call that lists them. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> stored(String name) throws Exception {
        // Reads the private store field of the running ApiServer, then the named list inside it;
        // the list object itself is returned, not a copy.
        Field f = ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(TestSupport.server());
        Field list = store.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<JsonObject>) list.get(store);
    }

    private static ComplainActivity open(int userId) {
        ComplainActivity.start(userId);
        ComplainActivity a = openStarted(ComplainActivity.class);
        await(() -> a.findViewById(R.id.rb1).isShown());
        return a;
    }

    private static void click(ComplainActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReportFromAUsersPageTakesTheOtherCategoryAndTypedTextAndIsSent() throws Exception {
        signIn("13800138000");
        UserDetailsActivity page = UserDetailsActivityTest.open(10002);
        page.findViewById(R.id.complain).performClick();
        ComplainActivity a = openStarted(ComplainActivity.class);
        // rb5 is the last listed button, so once it shows, the category list is on screen.
        await(() -> a.findViewById(R.id.rb5).isShown());
        String[] names = {"色情低俗", "政治敏感", "广告骚扰", "侵权抄袭", "其他"};
        int[] buttons = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(a, buttons[i]));
        }
        // Only five categories are shown from a user's page, and rb6 and the text box stay hidden.
        assertFalse(a.findViewById(R.id.rb6).isShown());
        assertFalse(a.findViewById(R.id.et_complain).isShown());

        click(a, R.id.rb5);
        assertTrue(a.findViewById(R.id.et_complain).isShown());
        String typed = "他在问答里发广告" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_complain)).setText(typed);
        // The counter shows how many of the 160 characters are left; for example, 30 typed
        // characters read 还可输入130字.
        assertEquals("还可输入" + (160 - typed.length()) + "字", text(a, R.id.complain_ed_num));
        click(a, R.id.tv_submit);
        await(a::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> reports = stored("reports");
        JsonObject sent = reports.get(reports.size() - 1);
        assertEquals(typed, sent.get("description").getAsString());
        assertEquals(10002, sent.get("violationpassportid").getAsLong());
        // The other category is sent with categoryid 0 and the typed text as its description.
        assertEquals(0, sent.get("categoryid").getAsLong());
    }

    @Test
    public void withNoCategoryNothingIsSentAndAListedCategorySendsItsName() throws Exception {
        signIn("13800138000");
        ComplainActivity a = open(10003);
        int before = stored("reports").size();
        click(a, R.id.tv_submit);
        assertEquals("举报内容为空,请输入~", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, stored("reports").size());

        click(a, R.id.rb3);
        assertFalse(a.findViewById(R.id.et_complain).isShown());
        click(a, R.id.tv_submit);
        await(a::isFinishing);
        // The new report sits at index before, the first one added after the count was taken; a
        // listed category sends its own name as the description, and rb3 gives categoryid 3.
        JsonObject sent = stored("reports").get(before);
        assertEquals("广告骚扰", sent.get("description").getAsString());
        assertEquals(3, sent.get("categoryid").getAsLong());
        assertEquals(10003, sent.get("violationpassportid").getAsLong());
    }

    @Test
    public void theTextStopsAt160Characters() throws Exception {
        signIn("13800138000");
        ComplainActivity a = open(10003);
        click(a, R.id.rb5);
        EditText box = (EditText) a.findViewById(R.id.et_complain);
        box.setText(new String(new char[160]).replace('\0', '字'));
        assertEquals("还可输入0字", text(a, R.id.complain_ed_num));
        box.setSelection(160);
        Editable e = box.getText();
        // One more character inserted at the end of a full box is cut back to 160, with a toast,
        // and the counter stays at 0.
        e.insert(box.getSelectionStart(), "多");
        assertEquals(160, box.getText().length());
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("还可输入0字", text(a, R.id.complain_ed_num));
        // The limit also trims text set in one call, so 162 characters become 160.
        box.setText(new String(new char[162]).replace('\0', '句'));
        assertEquals(160, box.getText().length());
    }
}
