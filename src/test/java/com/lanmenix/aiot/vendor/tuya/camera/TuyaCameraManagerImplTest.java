/*
 * Puts a device into the vendor session's home through lampInHome and calls
 * TuyaCameraManagerImpl.turnDevicePowerOn three times, collecting each callback value in order.
 * The finally block removes the device from TuyaDeviceHelper's static deviceCache and signs the
 * session out, so later tests start without it.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.aiot.vendor.tuya.TuyaHomeTestSupport;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A camera in the vendor session's home, switched on and off through the camera manager. */
@RunWith(RobolectricTestRunner.class)
public class TuyaCameraManagerImplTest {

    @Test
    public void powerCallbackReportsTheStateTheCameraIsLeftIn() throws Exception {
        String mac = "AA:BB:CC:0C:00:01";
        // The test later changes the returned bean's online flag; the expected results rest on the
        // manager seeing that change.
        DeviceBean bean = TuyaHomeTestSupport.lampInHome(mac, "power-camera");
        try {
            TuyaCameraManagerImpl manager = new TuyaCameraManagerImpl();
            Device camera = new Device(mac, "camera");
            camera.setDeviceType(DeviceType.CAMERA);
            List<Boolean> states = new ArrayList<>();

            // Online, asked to turn on: the callback reports true.
            manager.turnDevicePowerOn(camera, true, states::add);
            // offline, the camera cannot be switched off and stays on
            bean.setIsOnline(false);
            manager.turnDevicePowerOn(camera, false, states::add);
            // a camera that the vendor's home does not hold stays off
            manager.turnDevicePowerOn(new Device("AA:BB:CC:0C:00:02", "camera"), true, states::add);

            // The first two values come from the held camera and the third from the unknown one.
            // isDevicePowerOn still reads true afterwards.
            assertEquals(List.of(true, true, false), states);
            assertTrue(manager.isDevicePowerOn(camera));
        } finally {
            // deviceCache is static and keyed by devId, so the entry is removed by reflection
            // before the session ends.
            Field cache = TuyaDeviceHelper.class.getDeclaredField("deviceCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).remove("power-camera");
            TuyaHomeTestSupport.signOut();
        }
    }
}
