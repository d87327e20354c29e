package com.lanmenix.iot.headset.ld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.ld.helper.LDHeadSetManager;
import com.lanmenix.iot.headset.ld.helper.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the sound-effect switches (type 9 bass, type 10 ANC EQ) the buds report, and a change made through the device manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LdSoundSettingsTest {
    private static final String MAC = "11:22:33:44:55:79";

    @Test
    public void reportedPeqIndexBecomesTheTwoSwitchesAndAChangeIsKept() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds L", "VENDOR_LD");
        Device device = new Device(MAC, "Test Buds L");
        List<String> reports = new ArrayList<>();
        ISettingsCallback callback = new ISettingsCallback() {
            @Override
            public void onSettingsListReceived(Device d, int type, List<SettingsInfo> infoList) {
                StringBuilder sb = new StringBuilder();
                for (SettingsInfo info : infoList) {
                    sb.append(info.getSettingType()).append('=').append(info.getSettingValue()).append(' ');
                }
                reports.add(sb.toString().trim());
            }
        };
        manager.connect(device);
        for (int i = 0; i < 100 && !MAC.equals(LDHeadSetManager.getInstance().getMacAddress()); i++) {
            Thread.sleep(10);
        }
        manager.querySettingList(device, callback);

        // Index 3: bass (left) on, ANC EQ off; switch codes are 1 on, 2 off.
        LDHeadSetManager.getInstance().OnGetInternalIndex((byte) 0x03);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9=1 10=2", reports.get(reports.size() - 1));

        // Turning ANC EQ on through the vendor keeps bass on; the list a connected query answers with shows both.
        manager.updateSetting(device, new SettingsInfo(10, 0, 1), callback);
        String now = "";
        // The manager hands the change to the vendor on a worker thread: wait in real time.
        for (int i = 0; i < 200 && !now.equals("9=1 10=1"); i++) {
            Thread.sleep(10);
            StringBuilder sb = new StringBuilder();
            for (SettingsInfo info : SettingsManager.getInstance().getAllSettings()) {
                if (info.getSettingType() == 9 || info.getSettingType() == 10) {
                    sb.append(info.getSettingType()).append('=').append(info.getSettingValue()).append(' ');
                }
            }
            now = sb.toString().trim();
        }
        assertEquals("9=1 10=1", now);
    }
}
