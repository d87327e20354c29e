/*
 * Calls disconnectDevice2 twice for one MAC, once with a name whose saved config names VENDOR_WM
 * and once with a name that has no config. The first call must report success for that MAC; the
 * second must call neither callback method. The lists are checked straight after the calls with no
 * looper idling, so the test expects both outcomes to be settled by the time each call returns.
 */
package com.lanmenix.iot.headset.manager;

import static org.junit.Assert.assertEquals;

import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 9, unbind: unbinding buds through the device manager goes to their vendor and reports success for those buds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadsetUnbindTest {
    private static final String MAC = "11:22:33:44:55:6A";

    @Test
    public void unbindThroughTheManagerReachesTheVendorAndReportsSuccess() {
        // forBuds saves the VENDOR_WM config for "Test Buds W" and returns the manager the program
        // gets for device type HEADSET.
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> results = new ArrayList<>();
        manager.disconnectDevice2(new Device(MAC, "Test Buds W"), new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                results.add("ok " + device.getMac());
            }

            @Override
            public void onUnbindFailed(Device device) {
                results.add("failed " + device.getMac());
            }
        });
        List<String> none = new ArrayList<>();
        // "Other Buds" has no saved config, so the manager has no vendor to hand this unbind to.
        manager.disconnectDevice2(new Device(MAC, "Other Buds"), new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                none.add("ok");
            }

            @Override
            public void onUnbindFailed(Device device) {
                none.add("failed");
            }
        });

        assertEquals(List.of("ok " + MAC), results);
        // An empty list means neither success nor failure is reported for a device with no vendor,
        // not a failure.
        assertEquals(List.of(), none);
    }
}
