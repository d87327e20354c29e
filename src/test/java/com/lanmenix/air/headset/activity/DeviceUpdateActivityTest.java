/*
 * Opens DeviceUpdateActivity for a TWS headset with no downloaded update package recorded, and
 * waits until its hint shows the update-failed text. It then checks that tapping the state button
 * finishes the screen with RESULT_CANCELED.
 */
package com.lanmenix.air.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.firebase.FirebaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUpdateActivityTest {

    @Test
    public void whenThePackageCannotBeUnpackedTheButtonLeavesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.init(app);
        FirebaseManager.init(app, false);
        // The main headset screen sets up the SDK before it opens this one.
        HeadSetManager.getInstance().initAirSDK();
        // No downloaded package is recorded, so unpacking fails.
        ActivityController<DeviceUpdateActivity> controller = Robolectric.buildActivity(DeviceUpdateActivity.class,
                new Intent().putExtra("MacAddress", "00:11:22:33:44:55").putExtra(DeviceUpdateActivity.IS_TWS, true));
        // The theme goes on the built but not yet created activity because setup runs create,
        // start and resume, and the AppCompat views inflated there need an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        DeviceUpdateActivity screen = controller.setup().get();

        TextView hint = screen.findViewById(R.id.hint_cheacked_new_version);
        String failed = app.getString(R.string.headset_update_failed);
        // Polls up to 50 times with 100 ms sleeps, about five seconds in all. Each round idles the
        // main looper, so results posted to it from other threads are delivered.
        for (int i = 0; i < 50 && !failed.contentEquals(hint.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails with the hint's actual text shown.
        assertEquals(failed, hint.getText().toString());

        screen.findViewById(R.id.tv_dfu_state_click).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Runs the rest of the lifecycle so the screen is torn down before the test ends.
        controller.pause().stop().destroy();
    }
}
