/*
 * Follows the app from its launcher entry. The package's launch Intent must name the intro screen,
 * and the open button stays hidden until the guide pager is moved to index 4. Clicking that button
 * finishes the intro and starts the main screen. The main screen is then built from the recorded
 * Intent, and each of its four tab buttons in turn must leave one specific fragment class visible.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.ui.fragment.MasterTwoFragment;
import com.nortevan.rainbow2c.ui.fragment.MeFragment;
import com.nortevan.rainbow2c.ui.fragment.QAFragment;
import com.nortevan.rainbow2c.ui.fragment.RaiseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void theLauncherLeadsThroughTheIntroToTheMainScreenWithItsFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch Intent is read from the package manager, so the check covers the manifest
        // entry and not just the activity class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();

        View open = intro.findViewById(R.id.btn_now_open);
        assertEquals(View.GONE, open.getVisibility());
        ((ViewPager) intro.findViewById(R.id.vp_guidance)).setCurrentItem(4);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        assertTrue(intro.isFinishing());

        // The click does not open the next screen under Robolectric; the recorded Intent is taken
        // and the main screen is built from it by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.image_tab_01, R.id.image_tab_02, R.id.image_tab_03, R.id.image_tab_04};
        // Matches tabs by position: after tab i is clicked, shown[i] must be the visible fragment
        // class.
        Class<?>[] shown = {QAFragment.class, MasterTwoFragment.class, RaiseFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs pending main-looper work so the fragment transaction started by the click is
            // applied before visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            Class<?> visible = null;
            // If several fragments were visible, the last one in the manager's list wins; if none
            // is, visible stays null and the assertion fails.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible = f.getClass();
                }
            }
            assertEquals(shown[i], visible);
        }
    }
}
