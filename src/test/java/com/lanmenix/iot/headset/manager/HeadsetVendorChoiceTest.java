/*
 * Saves remote configs by device name through RusManager and asks HeadsetManagerFactory for the
 * vendor contract, both by Device and by name key. Two names configured for VENDOR_WM get one
 * shared WMHeadsetManagerImpl; an unknown vendor, an incomplete config, a name with no config and
 * an empty name all get null.
 */
package com.lanmenix.iot.headset.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.wm.WMHeadsetManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 2: the factory picks the vendor implementation by the device name's remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadsetVendorChoiceTest {

    /**
     * Builds a complete config whose androidConfig carries the given sdkVendor plus version, with
     * the other sections present but empty.
     */
    private static String config(String vendor) {
        return "{\"androidConfig\":{\"sdkVendor\":\"" + vendor + "\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[],\"productAttr\":{}}";
    }

    /**
     * Runs before each test so the app-wide state is set up before any config is saved or read.
     */
    @Before
    public void setUp() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deviceNameWithAWmConfigGetsTheWmManagerSharedAcrossNames() {
        RusManager.saveServerRusConfig("Test Buds A", config("VENDOR_WM"));
        RusManager.saveServerRusConfig("Test Buds B", config("VENDOR_WM"));
        IHeadsetContract first = HeadsetManagerFactory.getContract(new Device("11:22:33:44:55:01", "Test Buds A"));
        assertTrue(first instanceof WMHeadsetManagerImpl);
        // A different MAC and name under the same vendor give the very same instance, so the
        // manager is held per vendor rather than per device.
        assertSame(first, HeadsetManagerFactory.getContract(new Device("11:22:33:44:55:02", "Test Buds B")));
    }

    @Test
    public void unknownVendorMissingOrInvalidConfigAndEmptyNameGiveNoManager() {
        RusManager.saveServerRusConfig("Test Buds C", config("VENDOR_XX"));
        // This config names VENDOR_WM but has no version and none of the other sections, and still
        // gives null below, so such a config counts as invalid.
        RusManager.saveServerRusConfig("Test Buds D", "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\"}}");
        assertNull(HeadsetManagerFactory.getContractByKey("Test Buds C"));
        assertNull(HeadsetManagerFactory.getContractByKey("Test Buds D"));
        // No config was ever saved for "Test Buds E".
        assertNull(HeadsetManagerFactory.getContractByKey("Test Buds E"));
        assertNull(HeadsetManagerFactory.getContractByKey(""));
    }
}
