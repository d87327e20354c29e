/*
 * Puts a ViewPagerPointView with wrap-content size into an activity and checks that its laid-out
 * width follows the page count: a single dot at first, and a wider row once three pages are set.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerPointViewTest {

    @Test
    public void wrapContentRowWidensWhenPagesAreAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewPagerPointView points = new ViewPagerPointView(activity);
        root.addView(points, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass, so getWidth reports the measured
        // size rather than zero.
        shadowOf(Looper.getMainLooper()).idle();
        // one dot of radius 10
        assertEquals(20, points.getWidth());

        points.setPageTotalCount(3);
        shadowOf(Looper.getMainLooper()).idle();

        // three dots of 20 with two gaps of 10
        assertEquals(80, points.getWidth());
    }
}
