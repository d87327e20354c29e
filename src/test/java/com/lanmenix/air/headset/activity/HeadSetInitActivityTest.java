/*
 * Opens HeadSetInitActivity with a device and no headset connected, and checks that it forwards to
 * HeadsetMainActivity with the same device and finishes. It then starts the main screen from that
 * forwarded intent and checks the shown name and the connecting status.
 */
package com.lanmenix.air.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.DeviceDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadSetInitActivityTest {

    /**
     * Applies an AppCompat theme before setup, which runs create, start and resume, because the
     * screens inflate their views during create.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void withNoHeadsetConnectedTheGateOpensTheMainScreenWhichStartsConnecting() {
        LibApp.init(RuntimeEnvironment.getApplication());
        DeviceDomain domain = new DeviceDomain();
        domain.setName("Air earbuds");
        domain.setShowName("My earbuds");
        domain.setMacAddress("00:11:22:33:44:55");

        HeadSetInitActivity gate = start(HeadSetInitActivity.class, new Intent().putExtra("KEY_DEVICE", domain));
        // Robolectric records started activities instead of launching them; this takes the one the
        // gate asked for.
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(HeadsetMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", ((DeviceDomain) next.getSerializableExtra("KEY_DEVICE")).getMacAddress());
        assertTrue(gate.isFinishing());

        // Reusing the forwarded intent gives the main screen exactly the extras the gate wrote.
        HeadsetMainActivity main = start(HeadsetMainActivity.class, next);
        // The show name is the one displayed, not the device name "Air earbuds".
        assertEquals("My earbuds", ((TextView) main.findViewById(R.id.headset_tv_head_name)).getText().toString());
        // No headset answers, so the screen stays on its connecting state.
        assertTrue(((TextView) main.findViewById(R.id.headset_tv_status)).getText().toString()
                .startsWith(RuntimeEnvironment.getApplication().getString(R.string.headset_connecting)));
    }
}
