/*
 * A single Robolectric test opens WebActivity for each of its four page constants. For each page
 * it checks the title shown and the URL loaded into the WebView, which is the test server's files
 * path plus the page name and ".html".
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.manager.MyActivityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Clears MyActivityManager's current activity and the queue of started intents, so the intent
     * read after WebActivity.start is this call's own; the activity is then built and set up from
     * that intent.
     */
    private static WebActivity open(String page) {
        Application app = RuntimeEnvironment.getApplication();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        shadowOf(app).clearNextStartedActivities();
        WebActivity.start(page);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String loaded(WebActivity a) {
        // The URL last passed to the WebView, as recorded by its Robolectric shadow.
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void eachPageOpensWithItsTitleFromTheServer() {
        // Turns the server's ".../app-api/" base into ".../files/", the prefix every page URL
        // should start with.
        String files = TestSupport.server().baseUrl().replace("/app-api/", "/files/");
        String[] pages = {WebActivity.COMMON_QUESTION, WebActivity.ABOUT, WebActivity.PROTOCOL, WebActivity.PRIVATE};
        String[] titles = {"常见问题", "关于我们", "服务协议", "隐私准则"};
        // Pages and titles are paired by index.
        for (int i = 0; i < pages.length; i++) {
            WebActivity a = open(pages[i]);
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(files + pages[i] + ".html", loaded(a));
        }
    }
}
