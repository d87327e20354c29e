/*
 * Checks that the watch device manager, fetched through BluetoothDMFactory after the app and
 * ARouter are initialised, maps a BleDevice's Bluetooth name to a vendor route string. Known names
 * of each vendor map to that vendor's route, while an unknown or null name gives no route and no
 * vendor manager.
 */
package com.lanmenix.iot.bracelet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.link.devices.BluetoothDMFactory;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the device-manager delegate routes each watch or band to its vendor's provider by Bluetooth name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BraceletVendorDispatchTest {

    /**
     * Set anew before each test from the factory's WATCH manager.
     */
    private BraceLetDeviceDelegate delegate;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // Routing must be initialised before the factory lookup below, which resolves the manager
        // through a route.
        ARouter.init(app);
        // As the program reaches it: the watch's device manager comes from the /bracelet_DM route.
        delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
    }

    /**
     * Wraps the name in a BleDevice with a fixed address, so only the name differs between cases.
     */
    private String path(String name) {
        return delegate.parseVendorPath(new BleDevice("AA:BB:CC:DD:EE:01", name));
    }

    @Test
    public void eachVendorsNameGoesToItsVendorRoute() {
        assertEquals("/bracelet_ido/vendor", path(WearGlobal.idoWatchPrimary));
        assertEquals("/bracelet_ido/vendor", path(WearGlobal.idoBandPrimary));
        assertEquals("/bracelet_calrovia/vendor", path(WearGlobal.calroviaWatchA));
        assertEquals("/bracelet_ralvalia/vendor", path(WearGlobal.ralvaliaWatchA));
        assertEquals("/bracelet_talbeTo/vendor", path(WearGlobal.talbeToWatch));
        // Spaces and upper case around a known name still give that vendor's route, so the match
        // is expected to trim and ignore case.
        assertEquals("/bracelet_calrovia/vendor", path(" " + WearGlobal.calroviaBandA.toUpperCase() + " "));
    }

    @Test
    public void anUnknownNameHasNoRouteAndNoManager() {
        assertNull(path("Some Other Watch"));
        assertNull(path(null));
        assertNull(delegate.getVendorDeviceManager(new BleDevice("AA:BB:CC:DD:EE:02", "Some Other Watch")));
    }
}
