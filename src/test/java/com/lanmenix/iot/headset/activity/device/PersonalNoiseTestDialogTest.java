/*
 * Drives the start-test dialog through its positive button, then checks that a different dialog is
 * now the latest one and is showing. It also checks that this new dialog holds the progress
 * animation view and a parentPanel view. Robolectric's global latest-dialog tracking links the
 * steps, so the order of show, read, click and idle matters.
 */
package com.lanmenix.iot.headset.activity.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.headset.R;
import com.oplus.anim.EffectiveAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 3, personalized noise reduction: starting the test opens the "testing" dialog with its turning progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonalNoiseTestDialogTest {
    @Test
    public void startingTheTestShowsTheTestingDialogWithItsProgress() {
        // LibApp is initialized before the activity is built; the dialogs are hosted by a plain
        // Activity.
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device device = new Device("11:22:33:44:55:77", "Test Buds");

        PersonalNoiseDialogUtil.Companion.showStartTestDialog(activity, device);
        // getLatestDialog returns the most recently shown dialog, so it must be read before the
        // click shows the next one; the cast expects showStartTestDialog to show a CommonDialog.
        CommonDialog start = (CommonDialog) ShadowDialog.getLatestDialog();
        start.getPositiveButton().performClick();
        // Until the main looper is idled, the testing dialog is not shown and getLatestDialog
        // would still return start.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog testing = ShadowDialog.getLatestDialog();
        // Reference comparison: the start dialog shown again would not pass.
        assertTrue(testing != start && testing.isShowing());
        EffectiveAnimationView progress = testing.findViewById(R.id.progress);
        assertNotNull(progress);
        assertNotNull(testing.findViewById(R.id.parentPanel));
    }
}
