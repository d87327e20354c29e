/*
 * Checks that LampDeviceController writes commands into a lamp's data points in the vendor SDK's
 * home data and reports each outcome through ControllerDeviceCallBack. Each test pairs a lamp with
 * pairLamp, turns notification off on the shared singleton controller, points it at the lamp with
 * sendTimedCommand, and then sends commands with a null device id. The callBack turns onSuccess,
 * onFailure and onResult into "ok ", "dp " and "error " entries, so the asserts can tell which
 * path each command took. The power-state callbacks record nothing.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.aiot.contract.lamp.device.ControllerDeviceCallBack;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LampDeviceControllerTest {
    private final List<String> events = new ArrayList<>();

    private final ControllerDeviceCallBack callBack = new ControllerDeviceCallBack() {
        @Override
        public void onFailure(String message) {
            events.add("dp " + message);
        }

        @Override
        public void onPowerStateChange(String deviceId, boolean powerOn) {
        }

        @Override
        public void onPowerStateFailure(String deviceId, boolean powerOn) {
        }

        @Override
        public void onResult(String code, String result) {
            events.add("error " + code);
        }

        @Override
        public void onSuccess(String message) {
            events.add("ok " + message);
        }
    };

    /**
     * Reads home[0] right after createHome, so the home must reach onSuccess before createHome
     * returns; otherwise addDevice throws NullPointerException.
     */
    private DeviceBean pairLamp(String devId, boolean online) {
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId(devId);
        lamp.setIsOnline(online);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), lamp);
        return lamp;
    }

    @Test
    public void switchAndBrightnessReachTheLampDataPoints() {
        DeviceBean lamp = pairLamp("lamp-1", true);
        LampDeviceController controller = LampDeviceController.getInstance();
        controller.setNotifyEnabled(false);
        // The controller is a singleton that keeps state between tests, so each test sets
        // notification and the target device itself. The dps checks on lamp-1 show that the
        // null-id commands below go to the device named here.
        controller.sendTimedCommand("lamp-1", 0, callBack);

        controller.sendCommand(null, "20", true, callBack);
        controller.sendCommand(null, "22", 500, callBack);

        assertEquals(Boolean.TRUE, lamp.getDps().get("20"));
        assertEquals(500, lamp.getDps().get("22"));
        assertTrue(events.contains("ok 20"));
        // The command for dp 20 ends in onSuccess with its dp id. The value 500 for dp 22 reaches
        // onFailure carrying the dp map as JSON.
        assertTrue(events.contains("dp {\"22\":500}"));
    }

    @Test
    public void offlineLampReportsTheErrorAndKeepsItsState() {
        DeviceBean lamp = pairLamp("lamp-2", false);
        LampDeviceController controller = LampDeviceController.getInstance();
        controller.setNotifyEnabled(false);
        controller.sendTimedCommand("lamp-2", 0, callBack);

        controller.sendCommand(null, "20", true, callBack);

        assertTrue(lamp.getDps().isEmpty());
        // Exactly one event, and it came from onResult: no data point was written and nothing was
        // reported as success.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("error "));
    }
}
