/*
 * Checks AIotManager.resolveManager's choice of manager object for LAMP and CAMERA devices. It
 * then sends a power-on command through the shared facade for a lamp that no vendor session holds,
 * and checks both the callback and the stored state. The helper builds each device from a MAC and
 * a type only.
 */
package com.lanmenix.aiot.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl;
import com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The facade that other parts call: AIotManager picks the device-type manager by its route
 * (/smartLamp_DM, /camera_DM), which picks the vendor delegate (/tuya_LAMP/DEVICE_DELEGATE ...).
 */
@RunWith(RobolectricTestRunner.class)
public class AIotManagerVendorRoutingTest {

    private static Device device(String mac, DeviceType type) {
        // The name given matches no vendor, so the routing asserted below rests on the device type
        // alone.
        Device device = new Device(mac, "no-such-vendor-name");
        device.setDeviceType(type);
        return device;
    }

    @Test
    public void devicesReachTheirTuyaVendorManager() {
        Object lamp = AIotManager.resolveManager(device("AA:BB:CC:00:00:01", DeviceType.LAMP));
        Object camera = AIotManager.resolveManager(device("AA:BB:CC:00:00:02", DeviceType.CAMERA));

        // Lamps must resolve to TuyaLampManagerImpl and cameras to TuyaCameraManagerImpl.
        assertTrue(lamp instanceof TuyaLampManagerImpl);
        assertTrue(camera instanceof TuyaCameraManagerImpl);
    }

    @Test
    public void lampThatNoTuyaSessionHoldsReportsTheOppositeState() {
        List<Boolean> states = new ArrayList<>();
        Device lamp = device("AA:BB:CC:00:00:03", DeviceType.LAMP);

        // Asked to turn on, the lamp reports false exactly once, and isDevicePowerOn then reads
        // false as well.
        AIotManager.getSharedInstance().turnDevicePowerOn(lamp, true, states::add);

        assertEquals(1, states.size());
        assertEquals(Boolean.FALSE, states.get(0));
        assertEquals(false, AIotManager.getSharedInstance().isDevicePowerOn(lamp));
    }
}
