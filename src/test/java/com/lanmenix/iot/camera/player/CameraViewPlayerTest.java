package com.lanmenix.iot.camera.player;

import static org.junit.Assert.assertEquals;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Live view on the camera screen: the player routes the camera to its vendor and shows why it cannot play. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewPlayerTest {

    private CameraVOProxy camera(String devId, boolean paired, boolean online) {
        if (paired) {
            final HomeBean[] home = new HomeBean[1];
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            home[0] = bean;
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }
                    });
            DeviceBean bean = new DeviceBean();
            bean.setDevId(devId);
            bean.setIsOnline(online);
            TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
        }
        Device device = new Device("AA:BB:CC:00:00:0" + devId.length(), "camera");
        device.setDeviceType(DeviceType.CAMERA);
        device.setDeviceId(devId);
        SmartCameraDevice cameraDevice = new SmartCameraDevice();
        cameraDevice.setDevice(device);
        cameraDevice.setUuid(devId);
        return new CameraVOProxy(cameraDevice);
    }

    /** Starts live view, then taps the retry button; returns both view states. */
    private String startLiveViewAndRetry(CameraVOProxy vo) {
        CameraViewPlayer player = new CameraViewPlayer(new SmartCameraView(RuntimeEnvironment.getApplication()), vo);
        player.startPlay(true);
        int first = vo.getPosition();
        player.togglePlay();
        return first + " " + vo.getPosition();
    }

    @Test
    public void liveViewShowsOfflineOrRetryState() {
        // With no vendor session every camera reads offline (10). Retry binds again: an unknown
        // camera or an unreachable device cloud shows the retry page (2), an offline one stays 10.
        assertEquals("10 2", startLiveViewAndRetry(camera("cam-unknown", false, false)));
        assertEquals("10 10", startLiveViewAndRetry(camera("cam-off", true, false)));
        assertEquals("10 2", startLiveViewAndRetry(camera("cam-on", true, true)));
    }
}
