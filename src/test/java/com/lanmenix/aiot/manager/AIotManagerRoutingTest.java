/*
 * Calls the shared AIotManager facade with a demo lamp and with a device type that has no manager.
 * For the demo lamp, power starts on and a switch-off is reported to the callback and then read
 * back as off. For the watch, the connection check gives false.
 */
package com.lanmenix.aiot.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The facade that other parts call: AIotManager picks the device-type manager by its route
 * (/smartLamp_DM/deviceManager), which keeps a demo (virtual) device's power state itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AIotManagerRoutingTest {

    @Test
    public void demoLampPowerIsKeptByTheLampManager() {
        Device lamp = new Device(Device.VIRTUAL_MAC, "demo lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        List<Boolean> states = new ArrayList<>();

        // A demo lamp reads as on before any command.
        assertTrue(AIotManager.getSharedInstance().isDevicePowerOn(lamp));
        // The callback is expected to fire exactly once with false before the call returns, and
        // the stored state must then agree.
        AIotManager.getSharedInstance().turnDevicePowerOn(lamp, false, states::add);

        assertEquals(1, states.size());
        assertEquals(Boolean.FALSE, states.get(0));
        assertFalse(AIotManager.getSharedInstance().isDevicePowerOn(lamp));
    }

    @Test
    public void deviceWithoutAManagerGetsTheDefaultAnswer() {
        Device watch = new Device("AA:BB:CC:00:00:09", "watch");
        watch.setDeviceType(DeviceType.WATCH);

        // WATCH has no manager behind it, so isDeviceConnected gives false.
        assertFalse(AIotManager.getSharedInstance().isDeviceConnected(watch));
    }
}
