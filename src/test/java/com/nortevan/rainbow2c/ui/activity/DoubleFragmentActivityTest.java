/*
 * Opens the two-fragment screen under Robolectric with the publishing fragment named for both
 * halves. It then checks that the recorder view in the bottom half holds exactly one child, a
 * SurfaceView. The class-wide setup starts the shared test server before any activity is built.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.ui.fragment.LivePublishFragment;
import com.nortevan.rainbow2c.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoubleFragmentActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void thePushTestScreenShowsTheRecorderCameraInItsBottomHalf() {
        // The screen gets both fragment class names, as fully qualified names, and the push name
        // only from string extras on this Intent.
        Intent intent = new Intent(AppUtils.getAppContext(), DoubleFragmentActivity.class)
                .putExtra("extra_bottom_fragment_name", LivePublishFragment.class.getName())
                .putExtra("extra_top_fragment_name", LivePublishFragment.class.getName())
                .putExtra("pushName", "5257");
        // setup() drives the activity through create, start and resume, so both fragments are
        // attached and their views inflated before the lookups below.
        DoubleFragmentActivity screen = Robolectric.buildActivity(DoubleFragmentActivity.class, intent).setup().get();
        ViewGroup bottom = screen.findViewById(R.id.fl_bottom_fragment_container);
        // Both halves host the same fragment class, so the recorder is looked up inside the bottom
        // container only; a search of the whole screen could find the top one's.
        ViewGroup recorder = bottom.findViewById(R.id.rv);
        assertEquals(1, recorder.getChildCount());
        assertTrue(recorder.getChildAt(0) instanceof SurfaceView);
    }
}
