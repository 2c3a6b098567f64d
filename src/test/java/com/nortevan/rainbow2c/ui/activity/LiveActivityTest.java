/*
 * Starts the live screen and the finished-live screen through their static start methods and
 * checks that each opened with its layout. The live screen is checked by a view id, and the
 * finished screen by the text 直播已结束 somewhere in its views. Opened activities are closed after the
 * test.
 */
package com.nortevan.rainbow2c.ui.activity;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    @Test
    public void theLiveAndLiveBackScreensOpenWithTheirLayouts() {
        LiveActivity.start();
        assertNotNull(openStarted(LiveActivity.class).findViewById(R.id.fl_live_view));
        LiveBackActivity.start();
        // getRootView widens the text search from the close button to every view in that window.
        assertNotNull(withText(openStarted(LiveBackActivity.class).findViewById(R.id.tv_end_close).getRootView(), "直播已结束"));
    }
}
