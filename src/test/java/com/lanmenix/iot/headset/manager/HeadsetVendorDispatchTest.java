/*
 * Sends a firmware version request through the headset device manager for a WM-configured name and
 * for a name with no config, then makes the buds answer: it connects BTManager, reads its private
 * spp object by reflection, builds a device info frame with SimpleSpp's private buildCommandFrame
 * and feeds it to SppConnector.onDataReceived as if it had come over the link. Only the WM-named
 * request gets the version.
 */
package com.lanmenix.iot.headset.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.devices.Device;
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
import java.util.List;

/** Job 2: the headset device manager, as the program gets it, hands a device to the vendor its name's config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadsetVendorDispatchTest {
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void aWmNamedHeadsetReachesTheWmVendorAndAnUnknownNameNoVendor() throws Exception {
        HeadsetManagerDelegate delegate = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> wm = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        // The cast to IFirmwareVersionCallback picks the sendCommand form for a firmware version
        // request, and each reported version string is added to the list.
        delegate.sendCommand(new Device(MAC, "Test Buds W"), (IFirmwareVersionCallback) wm::add);
        delegate.sendCommand(new Device(MAC, "Other Buds"), (IFirmwareVersionCallback) unknown::add);

        // The buds answer with device info: left bud 1.2.3.
        BTManager bt = BTManager.getInstance();
        // The connection is opened before the spp field is read, so the object the frame is fed to
        // is the one serving this MAC.
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        // buildCommandFrame wraps the payload in the frame format the receive path parses, so the
        // answer goes through the same parsing as data from real buds.
        received.invoke(spp, build.invoke(spp, (byte) 0x05, new byte[]{4, 0x00, 1, 2, 3}));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.2.3", wm.get(0));
        // Nothing reaches the "Other Buds" caller even after a valid answer arrives, since its
        // request was never handed to a vendor.
        assertTrue(unknown.isEmpty());
    }
}
