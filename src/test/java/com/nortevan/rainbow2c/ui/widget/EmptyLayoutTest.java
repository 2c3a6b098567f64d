/*
 * Checks that EmptyLayout shows one state at a time: empty message, error with a retry button,
 * loading with no text, and hidden. shownTexts collects the texts of the visible TextViews
 * depth-first, and findText returns the first view whose text matches.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {

    private static List<String> shownTexts(View view, List<String> out) {
        // A view that is not VISIBLE hides all its children, so returning before recursing leaves
        // out every text under a hidden parent.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void oneStateShowsAtATime_andRetryCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyLayout layout = new EmptyLayout(activity);
        // A one-element array, because the lambda cannot assign a local variable but can change an
        // array slot.
        final boolean[] retried = {false};
        layout.setErrorButtonClickListener(v -> retried[0] = true);
        layout.setEmptyMessage("没有课程");

        layout.showEmpty();
        assertEquals("[没有课程]", shownTexts(layout, new ArrayList<>()).toString());

        layout.showError();
        List<String> error = shownTexts(layout, new ArrayList<>());
        assertTrue(error.contains("重试"));
        assertFalse(error.contains("没有课程"));
        // Tapping the 重试 text view found in the tree must call the listener set above.
        findText(layout, "重试").performClick();
        assertTrue(retried[0]);

        layout.showLoading();
        // In the loading state no visible TextView remains, so the list prints as [].
        assertEquals("[]", shownTexts(layout, new ArrayList<>()).toString());
        layout.hide();
        assertEquals(View.GONE, layout.getVisibility());
    }

    private static View findText(View view, String text) {
        // Returns the first match in depth-first order, or null when no TextView has that text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
