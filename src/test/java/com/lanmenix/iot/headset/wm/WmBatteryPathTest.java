/*
 * Checks that a battery frame received over the WM SPP path reaches app-side callbacks obtained
 * through HeadsetManagerRoute. Both tests take the shared BTManager and connect it to the test
 * address. They then use reflection to take its private SimpleSpp, build a command 0x03 frame with
 * the private buildCommandFrame, and feed it to SppConnector.onDataReceived as if the buds had
 * sent it. Idling the main looper lets the callbacks run. One test registers a battery callback;
 * the other asks for data type 256 through getDeviceData.
 */
package com.lanmenix.iot.headset.wm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WmBatteryPathTest {
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void batteryFrameReachesTheCallbackRegisteredThroughTheManager() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> levels = new ArrayList<>();
        // Each call records the address, role and level; the charging flag is not recorded.
        manager.registerBatteryCallback(new Device(MAC, "Test Buds W"),
                (device, role, level, charging) -> levels.add(device.getMac() + " " + role + " " + level));

        BTManager bt = BTManager.getInstance();
        // The frame is fed to the SimpleSpp the shared BTManager holds after connecting to this
        // address.
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        // status 0, one 4-byte entry: key 0x03, left 80 charging, right 55, box absent.
        byte[] frame = (byte[]) build.invoke(spp, (byte) 0x03, new byte[]{0, 4, 0x03, (byte) (0x80 | 80), 55, (byte) 0xFF});
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        // onDataReceived is declared on SppConnector and invoked on the SimpleSpp instance. The
        // cast to Object passes the array as the single argument rather than as varargs.
        received.invoke(spp, (Object) frame);
        // Nothing is recorded until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The left byte 0x80 | 80 = 208 arrives as 80, with the charging bit stripped. The right's
        // raw 55 is expected as 60, and the absent box (0xFF) produces no entry.
        assertEquals(Arrays.asList(MAC + " LEFT_EAR 80", MAC + " RIGHT_EAR 60"), levels);
    }

    @Test
    public void batteryFetchedForTheAppProcessReachesItsCallback() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> levels = new ArrayList<>();
        // The headset screens' battery request (HeadsetManagerProxy fetches data type 256 from the service).
        manager.getDeviceData(new ParcelableDevice(new Device(MAC, "Test Buds W")), 256, false, new IGetDataCallback.Stub() {
            @Override
            public void onDataFetched(ParcelableDevice device, ParcelableData data) {
                BatteryInfoData battery = (BatteryInfoData) data.getData();
                // The role arrives as an int and is used as an index into HeadsetRole.values(), so
                // LEFT_EAR and RIGHT_EAR depend on their positions in that enum.
                levels.add(device.getDevice().getMac() + " " + HeadsetRole.values()[battery.getRole()] + " " + battery.getLevel());
            }
        });

        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        // status 0, one 4-byte entry: key 0x03, left 80 charging, right 55, box absent.
        byte[] frame = (byte[]) build.invoke(spp, (byte) 0x03, new byte[]{0, 4, 0x03, (byte) (0x80 | 80), 55, (byte) 0xFF});
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        received.invoke(spp, (Object) frame);
        shadowOf(Looper.getMainLooper()).idle();

        // The expectation is the same as in the registered-callback test, including 55 reported as
        // 60.
        assertEquals(Arrays.asList(MAC + " LEFT_EAR 80", MAC + " RIGHT_EAR 60"), levels);
    }
}
