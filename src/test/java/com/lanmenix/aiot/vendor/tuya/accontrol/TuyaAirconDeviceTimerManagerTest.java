package com.lanmenix.aiot.vendor.tuya.accontrol;

import static org.junit.Assert.assertEquals;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimer;
import com.lanmenix.aiot.vendor.tuya.TuyaHomeTestSupport;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sleep timers of an infrared air conditioner, kept on its remote (sub-device) in the vendor's home. */
@RunWith(RobolectricTestRunner.class)
public class TuyaAirconDeviceTimerManagerTest {

    @Test
    public void sleepTimerWithoutAPulseReportsAFailure() throws Exception {
        String mac = "AA:BB:CC:0A:00:01";
        // the AC's data is looked up by its MAC, so the vendor device carries it as its id
        TuyaHomeTestSupport.lampInHome(mac, mac);
        try {
            RlInfraredSubDevBean remote = new RlInfraredSubDevBean();
            remote.setDevId("ac-remote-1");
            AirconDataManager.getInstance().getControl(mac).saveSubDevice(mac, remote);
            Device ac = new Device(mac, "ac");
            ac.setDeviceType(DeviceType.AC_CONTROL);
            // a timer for which no pulse was found keeps an empty control string
            RlSleepTimer timer = new RlSleepTimer();
            timer.setControlString("");
            List<String> results = new ArrayList<>();

            TuyaAirconDeviceTimerManager.getInstance().updateSleepTimer(ac, "sleep", timer, new IResultCallback() {
                @Override
                public void onSuccess() {
                    results.add("ok");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    results.add("failed " + errorCode);
                }
            });

            assertEquals(List.of("failed -1"), results);
        } finally {
            AirconDataManager.getInstance().clean(mac, mac);
            TuyaHomeTestSupport.signOut();
        }
    }
}
