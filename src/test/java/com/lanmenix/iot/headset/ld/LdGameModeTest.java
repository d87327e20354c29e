/*
 * Connects LD-vendor buds through the headset device manager, hands a settings callback to
 * querySettingList, then feeds two game mode states straight into LDHeadSetManager and checks each
 * one reaches the callback as setting type 3 with value 1 for on and 2 for off. The connect
 * finishes on its own thread, so the test polls until LDHeadSetManager holds this MAC before
 * querying and reporting.
 */
package com.lanmenix.iot.headset.ld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.ld.helper.LDHeadSetManager;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 7, mode toggles: the game mode the buds report reaches the settings list asked through the device manager as type 3. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LdGameModeTest {
    private static final String MAC = "11:22:33:44:55:7A";

    @Test
    public void reportedGameModeBecomesSettingTypeThree() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds L", "VENDOR_LD");
        Device device = new Device(MAC, "Test Buds L");
        List<String> modes = new ArrayList<>();
        // Only type 3 entries are recorded, as MAC plus value, so any other settings in the same
        // lists leave the assertion untouched.
        ISettingsCallback callback = new ISettingsCallback() {
            @Override
            public void onSettingsListReceived(Device d, int type, List<SettingsInfo> infoList) {
                for (SettingsInfo info : infoList) {
                    if (info.getSettingType() == 3) {
                        modes.add(d.getMac() + " " + info.getSettingValue());
                    }
                }
            }
        };
        manager.connect(device);
        // Polls at most 100 times with 10 ms sleeps, about one second; if the address never
        // matches, the loop just ends and the final assertion is what fails.
        for (int i = 0; i < 100 && !MAC.equals(LDHeadSetManager.getInstance().getMacAddress()); i++) {
            Thread.sleep(10);
        }
        // The callback given here is the one the two game mode reports below are expected to
        // reach.
        manager.querySettingList(device, callback);

        // On is 1; off, and any other state byte, is 2.
        LDHeadSetManager.getInstance().notifyGameModeState((byte) 1);
        LDHeadSetManager.getInstance().notifyGameModeState((byte) 0);
        // Idling the main looper lets any report posted to it reach the callback before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Two entries in report order: byte 1 gives value 1, then byte 0 gives value 2.
        assertEquals(List.of(MAC + " 1", MAC + " 2"), modes);
    }
}
