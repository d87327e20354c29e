package com.lanmenix.aiot.vendor.tuya.common.utils;

import static org.junit.Assert.assertEquals;

import com.lanmenix.aiot.vendor.tuya.TuyaHomeTestSupport;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Device lookups in the vendor session's home, past a robot vacuum that has no MAC yet. */
@RunWith(RobolectricTestRunner.class)
public class TuyaDeviceHelperTest {

    @Test
    public void robotWhoseInfoHasNoStationDataIsStillFound() throws Exception {
        DeviceBean lamp = TuyaHomeTestSupport.lampInHome("AA:BB:CC:0E:00:01", "helper-lamp");
        try {
            // a robot vacuum without a MAC whose device-info data point ({"code":0}, hex) has no data
            DeviceBean robot = new DeviceBean();
            robot.setDevId("helper-robot");
            robot.setCategoryCode("wf_sd");
            robot.setIsOnline(true);
            Map<String, Object> dps = new HashMap<>();
            dps.put("132", "7b22636f6465223a307d");
            robot.setDps(dps);
            TuyaHomeSdk.getDataInstance().addDevice(lamp.getHomeId(), robot);

            DeviceBean found = FamilyManager.getInstance().getDeviceById("helper-robot");

            assertEquals("helper-robot", found.getDevId());
        } finally {
            TuyaHomeTestSupport.signOut();
        }
    }
}
