/*
 * Drives the device list's DEVICE_HOME route with a scale that has the virtual MAC and the Scale
 * Neo type. It polls until the router has started an activity, and checks that the activity is the
 * demo one. It then runs that activity, expects 15 rows in its list, and checks that asking for
 * the record tab leaves the measurement tab checked.
 */
package com.lanmenix.iot.scaleneo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.scaleneo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The demo (virtual) scale from the device list's route: the Scale Neo home's interceptor opens the
 * demo panel, which lists sample readings and does not offer the record tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FictitiousScaleNeoActivityTest {

    @Test
    public void demoScaleListsSampleReadingsAndKeepsRecordTabClosed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The virtual MAC together with the SMART_SCALE_NEO type is what this route is expected to
        // turn into the demo screen.
        Device scale = new Device(Device.VIRTUAL_MAC, "demo scale");
        scale.setDeviceType(DeviceType.SMART_SCALE_NEO);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", scale).navigation(app);
        Intent intent = null;
        // The navigation finishes asynchronously, so the loop polls up to 300 times at 10 ms each,
        // about 3 s of real time, idling the main looper each round until a started activity shows
        // up.
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(FictitiousScaleNeoActivity.class.getName(), intent.getComponent().getClassName());
        FictitiousScaleNeoActivity activity =
                Robolectric.buildActivity(FictitiousScaleNeoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(15, list.getAdapter().getItemCount());

        ((RadioButton) activity.findViewById(R.id.rbRecord)).setChecked(true);
        assertTrue(((RadioButton) activity.findViewById(R.id.rbMeasurement)).isChecked());
    }
}
