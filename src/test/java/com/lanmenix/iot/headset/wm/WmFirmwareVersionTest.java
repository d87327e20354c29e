package com.lanmenix.iot.headset.wm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.wm.bt.BTManager;
import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;
import com.lanmenix.iot.headset.wm.spplibrary.spp.SppConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Job 8: the left bud's software version in the buds' device info reaches a version callback registered through the manager; the right one is not reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WmFirmwareVersionTest {
    // The same buds as the other WM tests: BTManager is one per process and keeps its last device.
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void leftBudVersionReachesTheRegisteredCallback() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> versions = new ArrayList<>();
        IFirmwareVersionCallback callback = versions::add;
        manager.sendCommand(new Device(MAC, "Test Buds W"), callback);
        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);

        // Device info: block 0x00 left bud 1.2.3, block 0x01 right bud 4.5.6.
        received.invoke(spp, build.invoke(spp, (byte) 0x05, new byte[]{4, 0x00, 1, 2, 3, 4, 0x01, 4, 5, 6}));
        shadowOf(Looper.getMainLooper()).idle();
        manager.sendQuery(new Device(MAC, "Test Buds W"), callback);

        assertTrue(versions.size() > 0);
        assertEquals(1, new HashSet<>(versions).size());
        assertEquals("1.2.3", versions.get(0));
    }
}
