/*
 * Checks that a key assignment reported by the buds reaches the app's settings callback. Each test
 * registers a callback through querySettingList, which records every onSettingChanged as
 * "code:type/key/value". It points the process-wide BTManager at the fixed MAC and reaches its
 * private SimpleSpp by reflection. It then builds frames with the library's own buildCommandFrame
 * and feeds them to onDataReceived as if they came from the buds. The main looper is idled before
 * asserting, so anything posted there has run. The second test first resets the link and
 * handshakes, and puts the link back down in a finally block, so the shared singleton's session
 * does not leak into later tests.
 */
package com.lanmenix.iot.headset.wm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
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

/** Job 4: a key assignment announced by the buds reaches the settings callback in the app's terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WmKeySettingTest {
    // The same buds as WmBatteryPathTest: BTManager is one per process and keeps its last device.
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void keyAnnouncementReachesTheSettingsCallbackAndARefusalCarriesCodeOne() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<String> got = new ArrayList<>();
        // Flattening each event into one string lets a single list comparison check order, result
        // code and the type/key/value triple together.
        manager.querySettingList(new Device(MAC, "Test Buds W"), new ISettingsCallback() {
            @Override
            public void onSettingChanged(Device device, int code, SettingsInfo info) {
                got.add(code + ":" + info.getSettingType() + "/" + info.getSettingKey() + "/" + info.getSettingValue());
            }
        });
        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        // The private spp field holds the manager's own instance, so frames fed into it reach the
        // callbacks the manager registered.
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        // onDataReceived is declared on SppConnector, yet it is invoked on spp, so spp must be a
        // SppConnector for the call to succeed.
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);

        // Right ear long press (0x0c) set to noise control (0x05): accepted, then refused.
        received.invoke(spp, build.invoke(spp, (byte) 0x04, new byte[]{0, 0, 0, 0x0c, 0x05}));
        // The only difference from the previous frame is the second payload byte (1 instead of 0),
        // and the expected list shows it arriving as result code 1.
        received.invoke(spp, build.invoke(spp, (byte) 0x04, new byte[]{0, 1, 0, 0x0c, 0x05}));
        // Runs everything queued on the main looper, so callback work posted there has finished
        // before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();

        // Right ear is type 7, long press key 4, noise control code 5.
        assertEquals(Arrays.asList("0:7/4/5", "1:7/4/5"), got);
    }

    @Test
    public void keySetRightAfterTheHandshakeIsReportedAccepted() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        Device buds = new Device(MAC, "Test Buds W");
        List<String> got = new ArrayList<>();
        ISettingsCallback callback = new ISettingsCallback() {
            @Override
            public void onSettingChanged(Device device, int code, SettingsInfo info) {
                got.add(code + ":" + info.getSettingType() + "/" + info.getSettingKey() + "/" + info.getSettingValue());
            }
        };
        manager.querySettingList(buds, callback);
        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        // Private link-state notifier; calling it with false drops whatever session another test
        // left on the shared connector.
        Method linkState = SppConnector.class.getDeclaredMethod("notifyConnectionState", boolean.class);
        linkState.setAccessible(true);

        // A new session: the buds accept the handshake (0x0A); their device info has not come yet.
        linkState.invoke(spp, false);
        received.invoke(spp, build.invoke(spp, (byte) 0x02, new byte[]{0, 0x0A}));
        try {
            // The user sets the right ear's long press to noise control; the buds accept it.
            manager.updateSetting(buds, new SettingsInfo(7, 4, 5), callback);
            received.invoke(spp, build.invoke(spp, (byte) 0x04, new byte[]{0, 0, 0, 0x0c, 0x05}));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Runs even if a step above throws, leaving the singleton disconnected for the next
            // test in the process.
            linkState.invoke(spp, false);
            manager.sendQuery(buds, callback);
        }

        // Exactly one entry is expected: an acceptance with code 0, and nothing from the handshake
        // or the finally block.
        assertEquals(Arrays.asList("0:7/4/5"), got);
    }
}
