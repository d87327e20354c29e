package com.lanmenix.iot.headset.wm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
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

/** Job 3: the noise-control mode the buds report reaches the settings list as type 2 in the app's codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WmNoiseModeTest {
    // The same buds as the other WM tests: BTManager is one per process and keeps its last device.
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void reportedNoiseModeBecomesSettingTypeTwo() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds W", "VENDOR_WM");
        List<Integer> modes = new ArrayList<>();
        manager.querySettingList(new Device(MAC, "Test Buds W"), new ISettingsCallback() {
            @Override
            public void onSettingsListReceived(Device device, int type, List<SettingsInfo> infoList) {
                for (SettingsInfo info : infoList) {
                    if (info.getSettingType() == 2) {
                        modes.add(info.getSettingValue());
                    }
                }
            }
        });
        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        modes.clear();

        // Device-info block 0x05 (noise mode): 3 transparent, then 1 noise reduction, then an unknown code.
        received.invoke(spp, build.invoke(spp, (byte) 0x05, new byte[]{2, 0x05, 0x03}));
        received.invoke(spp, build.invoke(spp, (byte) 0x05, new byte[]{2, 0x05, 0x01}));
        received.invoke(spp, build.invoke(spp, (byte) 0x05, new byte[]{2, 0x05, 0x07}));
        shadowOf(Looper.getMainLooper()).idle();

        // App codes: transparent 4, noise reduction 1, unknown falls back to default 2.
        assertEquals(List.of(4, 1, 2), modes);
    }
}
