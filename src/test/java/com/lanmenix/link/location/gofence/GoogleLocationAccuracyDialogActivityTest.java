/*
 * Builds the prompt activity through its full Robolectric lifecycle, taps the no button on its
 * view binding, and then checks the result code recorded by the shadow and that finish was called.
 */
package com.lanmenix.link.location.gofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The precise-location prompt of the home geofence: declining answers RESULT_OK and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleLocationAccuracyDialogActivityTest {

    @Test
    public void declineAnswersOkAndCloses() {
        ActivityController<GoogleLocationAccuracyDialogActivity> controller =
                Robolectric.buildActivity(GoogleLocationAccuracyDialogActivity.class).setup();
        GoogleLocationAccuracyDialogActivity activity = controller.get();
        // The binding field is read directly, so it has to stay visible to this package.
        activity.binding.no.performClick();
        // The shadow records the code passed to setResult; declining still reports RESULT_OK, not
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
