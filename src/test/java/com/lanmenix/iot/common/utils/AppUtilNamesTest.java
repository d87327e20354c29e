/*
 * Fills the static GlobalParas.connectedDevices list with two product config entries before each
 * test, then checks how AppUtil.fillShowName and AppUtil.fillDeviceNames match a device to an
 * entry by its name. The list is shared static state, so it is cleared both before filling and
 * again after each test, and no entries leak into other tests.
 */
package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bound headset's names come from the product config, as the scan screens pick them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilNamesTest {

    @Before
    public void setUp() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        GlobalParas.connectedDevices.clear();
        // the product config as Util.initGlobalDevices holds it
        GlobalParas.connectedDevices.add(product("Buds X", "X", "Buds X Pro"));
        GlobalParas.connectedDevices.add(product("Buds Y", "Buds Y", "Buds Y Lite"));
    }

    /**
     * Builds a config entry with only the three names set that the name lookups compare and copy.
     */
    private static Device product(String bluetoothName, String abbreviatoryName, String transferName) {
        Device device = new Device("");
        device.setBluetoothName(bluetoothName);
        device.setAbbreviatoryName(abbreviatoryName);
        device.setTransferName(transferName);
        return device;
    }

    @After
    public void tearDown() {
        GlobalParas.connectedDevices.clear();
    }

    @Test
    public void showNameIsTheAbbreviationThenTheTransferNameAndAUserNameStays() {
        DeviceDomain x = new DeviceDomain();
        x.setName("Buds X");
        AppUtil.fillShowName(x);
        assertEquals("X", x.getShowName());

        // the abbreviation equals the name, so the transfer name is shown
        DeviceDomain y = new DeviceDomain();
        y.setName("Buds Y");
        AppUtil.fillShowName(y);
        assertEquals("Buds Y Lite", y.getShowName());

        // A show name the user already set is kept, even though the name matches a product.
        DeviceDomain renamed = new DeviceDomain();
        renamed.setName("Buds X");
        renamed.setShowName("Mine");
        AppUtil.fillShowName(renamed);
        assertEquals("Mine", renamed.getShowName());

        // When no product entry matches, the show name falls back to the plain name.
        DeviceDomain unknown = new DeviceDomain();
        unknown.setName("Other");
        AppUtil.fillShowName(unknown);
        assertEquals("Other", unknown.getShowName());

        // fillDeviceNames matches on the Bluetooth name and writes both the entry's transfer name
        // and the same abbreviation-based show name onto the device.
        Device device = new Device("AA:BB:CC:DD:EE:FF");
        device.setBluetoothName("Buds X");
        AppUtil.fillDeviceNames(device);
        assertEquals("Buds X Pro", device.getTransferName());
        assertEquals("X", device.getShowName());
    }
}
