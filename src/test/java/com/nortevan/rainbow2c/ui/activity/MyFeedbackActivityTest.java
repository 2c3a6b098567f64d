/*
 * Robolectric tests for the feedback screen: one opens it from the me tab of MainActivity, types,
 * submits and checks what the test server stored; the other starts it directly and submits blank
 * text. Stored feedback is read through ComplainActivityTest.stored, whose last entry is the
 * newest. Each test begins with no current activity set in MyActivityManager and ends by closing
 * whatever it opened.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.ui.activity.ComplainActivityTest.stored;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Clears the current activity MyActivityManager tracks, so an activity from an earlier test is
     * not recorded as in front when this one starts screens.
     */
    @Before
    public void noActivityInFront() {
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    @Test
    public void feedbackFromTheMeTabIsSentAndTheScreenCloses() throws Exception {
        signIn("13800138000");
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        started.get().findViewById(R.id.image_tab_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started.get().findViewById(R.id.my_feedback).performClick();
        MyFeedbackActivity a = openStarted(MyFeedbackActivity.class);
        // The counter starts at the 200-character limit.
        assertEquals("还可输入200字", text(a, R.id.tv_count));
        String typed = "希望增加更多课程" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_feedback)).setText(typed);
        // The counter shows 200 minus the typed length; a 30-character entry, for example, leaves
        // "还可输入170字".
        assertEquals("还可输入" + (200 - typed.length()) + "字", text(a, R.id.tv_count));

        a.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the screen only after the server accepts, so the test waits for that
        // before checking the toast and the store.
        await(a::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedbacks = stored("feedbacks");
        JsonObject sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals(typed, sent.get("contents").getAsString());
        // The stored entry must carry the signed-in account's passportId alongside the typed text.
        assertEquals(AccountManager.getInstance().getCurrentAccount().passportId, sent.get("passportId").getAsLong());
        // MainActivity was built here and not through openStarted, so the test tears it down
        // itself.
        started.pause().stop().destroy();
    }

    @Test
    public void blankFeedbackIsRefusedAndNothingIsSent() throws Exception {
        MyFeedbackActivity.start();
        MyFeedbackActivity a = openStarted(MyFeedbackActivity.class);
        int before = stored("feedbacks").size();
        ((EditText) a.findViewById(R.id.et_feedback)).setText("   ");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, stored("feedbacks").size());
    }
}
