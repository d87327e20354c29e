/*
 * Stores a firmware version for one MAC through saveFirmwareVersion, then checks what
 * convertLanguage and canPushUnit return for devices on that MAC. Every call reuses the same MAC,
 * so each storeVersion replaces the version the next calls read.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The language and unit push to a band follow the firmware version stored for its MAC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDoLanguageUtilsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Before
    public void setUp() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
    }

    private static void storeVersion(String version) {
        // Only the firmware version is set on the DeviceInfo.
        DeviceInfo info = new DeviceInfo();
        info.setFirmwareVersion(version);
        IDoLanguageUtils.saveFirmwareVersion(MAC, info);
    }

    @Test
    public void languageFollowsStoredFirmwareVersion() {
        Device watch = new Device(MAC, WearGlobal.idoWatchSecondary);
        storeVersion("1.0.73");
        // Under 1.0.73 the input 40 comes back as 2, while 12 passes through unchanged.
        assertEquals(2, IDoLanguageUtils.convertLanguage(watch, 40));
        assertEquals(12, IDoLanguageUtils.convertLanguage(watch, 12));
        storeVersion("1.0.74");
        // From 1.0.74 the same 40 gives 30 for the secondary watch type, while the primary band
        // type keeps 40 on that version.
        assertEquals(30, IDoLanguageUtils.convertLanguage(watch, 40));
        assertEquals(40, IDoLanguageUtils.convertLanguage(new Device(MAC, WearGlobal.idoBandPrimary), 40));
    }

    @Test
    public void unitsAreNotPushedToFirmwareOne() {
        Device watch = new Device(MAC, WearGlobal.idoWatchSecondary);
        // A one-part version blocks the unit push, while 1.0.74 allows it.
        storeVersion("1");
        assertFalse(IDoLanguageUtils.canPushUnit(watch));
        storeVersion("1.0.74");
        assertTrue(IDoLanguageUtils.canPushUnit(watch));
    }
}
