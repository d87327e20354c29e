/*
 * Subclasses CommonPopWindow anonymously with the home-location edit layout and wires the edit
 * view's click to dismiss. It then checks that dismissing from inside onViewClicked both hides the
 * popup and calls the onDismiss override. A one-element array carries the flag out of the
 * anonymous class, since captured locals must be effectively final.
 */
package com.lanmenix.link.location.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenix.link.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A popup closed from its own menu tells its onDismiss. */
@RunWith(RobolectricTestRunner.class)
public class CommonPopWindowTest {

    @Test
    public void closingThePopupCallsItsOnDismiss() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        boolean[] dismissed = new boolean[1];
        CommonPopWindow popup = new CommonPopWindow(screen.get(), R.layout.popwindow_home_location_edit_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void onViewInflated(View contentView) {
                // This registers the edit view by id, so that its click reaches onViewClicked
                // below.
                setClickListeners(R.id.edit);
            }

            @Override
            public void onViewClicked(View view) {
                dismiss();
            }

            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        };
        try {
            // The popup is shown on the activity's decor view first; until then there is nothing
            // for the click to dismiss.
            popup.showAtLocation(screen.get().getWindow().getDecorView(), Gravity.TOP, 0, 0);
            popup.getContentView().findViewById(R.id.edit).performClick();
            // Dismissing from within the click handler must close the popup itself, not only run
            // the callback.
            assertFalse(popup.isShowing());
            assertTrue(dismissed[0]);
        } finally {
            popup.dismiss();
            screen.destroy();
        }
    }
}
