/*
 * Checks that picture settings sent through TuyaPictureSettingImpl land on a camera device in the
 * vendor SDK's home data, and that an offline camera refuses them. Each test pairs a camera with
 * pairCamera and wraps it. It then calls setters with one shared callback that appends "ok" or
 * "fail" to results, and asserts both the getters and the exact list of outcomes.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Picture settings reach the camera's data points and are read back from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuyaPictureSettingImplTest {
    /**
     * Gets one entry per callback call, in call order. JUnit builds a new test instance for each
     * method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            results.add("fail");
        }
    };

    /**
     * Reads home[0] right after createHome returns, so onSuccess must run before createHome
     * returns. Otherwise home[0] stays null and the addDevice line throws NullPointerException.
     */
    private DeviceBean pairCamera(String devId, boolean online) {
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
        DeviceBean camera = new DeviceBean();
        camera.setDevId(devId);
        camera.setIsOnline(online);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), camera);
        return camera;
    }

    @Test
    public void nightModeAndQualityAreStoredOnTheCamera() {
        TuyaPictureSettingImpl settings = new TuyaPictureSettingImpl(pairCamera("cam-1", true));
        // Starts false, so the true checked later can only come from the setters.
        assertFalse(settings.isWideDynamicRange());

        settings.setNightMode(true, callback);
        settings.setPictureQuality(2, callback);

        assertTrue(settings.isWideDynamicRange());
        assertEquals(2, settings.getBrightness());
        assertEquals(List.of("ok", "ok"), results);
    }

    @Test
    public void offlineCameraReportsFailureAndKeepsDefaults() {
        TuyaPictureSettingImpl settings = new TuyaPictureSettingImpl(pairCamera("cam-2", false));

        settings.setNightMode(true, callback);

        assertFalse(settings.isWideDynamicRange());
        // Exactly one "fail" and no "ok": the offline camera answers the single call through
        // onFail and stores nothing.
        assertEquals(List.of("fail"), results);
    }
}
