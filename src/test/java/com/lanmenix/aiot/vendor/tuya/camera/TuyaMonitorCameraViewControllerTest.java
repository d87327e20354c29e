/*
 * Runs TuyaMonitorCameraViewController against cameras added to a fresh vendor home, checking the
 * order of listener events. openLiveView builds a new controller for each call, so each listener
 * sees only its own controller's result. The first test covers why a live view cannot start: an
 * unknown id, an offline camera, and an online camera whose P2P settings cannot be fetched. The
 * second test covers the order of the mute, record and talk events.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraPlayController;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.iot.common.LibApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Live view of a camera through the vendor controller and the P2P stand-in (no camera answers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuyaMonitorCameraViewControllerTest {
    /**
     * Shared by all the listeners; the assertions compare its entries in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // LibApp gets the test application before each test, ahead of any controller use.
        LibApp.initDefault(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call creates a new home. home[0] is filled only if createHome's callback runs before it
     * returns; otherwise getHomeId below throws a NullPointerException.
     */
    private void pairCamera(String devId, boolean online) {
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
    }

    private IMonitorCameraPlayController openLiveView(String devId) {
        IMonitorCameraViewController viewController = new TuyaMonitorCameraViewController();
        viewController.initView(RuntimeEnvironment.getApplication(), 0, devId);
        return viewController.getPlayController();
    }

    @Test
    public void liveViewReportsWhyItCannotStart() {
        pairCamera("cam-on", true);
        pairCamera("cam-off", false);

        // Unknown id gives "false 1", offline gives "false 2", and online gives "false 0".
        openLiveView("cam-unknown").setPlayResultListener((ok, code) -> events.add(ok + " " + code));
        openLiveView("cam-off").setPlayResultListener((ok, code) -> events.add(ok + " " + code));
        // Online: the camera's P2P settings come from the device cloud, which is not reachable.
        openLiveView("cam-on").setPlayResultListener((ok, code) -> events.add(ok + " " + code));
        // A fresh controller that never played reports false when asked to stop.
        openLiveView("cam-on").stopPlay(ok -> events.add("stop " + ok));

        assertEquals(List.of("false 1", "false 2", "false 0", "stop false"), events);
    }

    @Test
    public void muteIsKeptWhileSessionCommandsFail() {
        pairCamera("cam-1", true);
        IMonitorCameraViewController viewController = new TuyaMonitorCameraViewController();
        viewController.initView(RuntimeEnvironment.getApplication(), 0, "cam-1");
        // All listeners are set before the actions, so every event is recorded.
        viewController.setMuteListener((failed, mute) -> events.add("mute " + failed + " " + mute));
        viewController.setRecordListener((state, ok) -> events.add("record " + state + " " + ok));
        viewController.setCallListener((state, ok) -> events.add("talk " + state + " " + ok));

        // Becoming visible reports mute on, with the failed flag false.
        viewController.setVisible(true);
        viewController.startRecord("/tmp", "clip.mp4", RuntimeEnvironment.getApplication());
        // setVisible, startRecord and play are expected to give the mute, record and talk events
        // in that order, with the record and talk events reporting false.
        viewController.play();

        assertEquals(List.of("mute false true", "record 1 false", "talk 1 false"), events);
    }
}
