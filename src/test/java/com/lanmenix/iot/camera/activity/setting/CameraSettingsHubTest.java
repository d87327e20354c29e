/*
 * Opens the camera settings hub and the picture settings screen under Robolectric, with a Device
 * passed in the device_item extra, and checks four behaviours. The rename and schedule rows start
 * their routed screens for this camera. Picture rows tapped offline leave the screen open. A
 * failed cloud calibration never shows the finish text. The calibration tip survives recreation.
 * Network state comes from shadowed connectivity capabilities, and camera state comes from a home
 * and device registered in the vendor SDK. Routed starts arrive asynchronously, so waitForStart
 * polls for them, and shows searches a view tree for exact text.
 */
package com.lanmenix.iot.camera.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.lanmenix.aiot.activity.timer.TimerTaskActivity;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.dialog.TipViewDialog;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Camera job 6: the settings hub that the camera screen's settings button opens hands rename and schedules to their routes. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsHubTest {

    /** Routes run their interceptors on a worker, then start on the main thread: wait in real time. */
    private static Intent waitForStart(Application app) throws InterruptedException {
        Intent started = null;
        // Up to 300 rounds of 10 ms, about three seconds, each idling the main looper so a posted
        // start can run before the started-activity queue is read.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so the next call
            // sees only later starts; this is what lets the rename and schedule checks run one
            // after the other.
            started = shadowOf(app).getNextStartedActivity();
        }
        // A route that starts nothing within the time fails here rather than with a null pointer
        // later.
        assertNotNull(started);
        return started;
    }

    @Test
    public void renameAndScheduleRowsOpenTheirScreensForThisCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hub routes with no context: ARouter then uses the application it was initialised
        // with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // The field is static, hence the null target; pointing it at this test's application makes
        // the router start activities through the application whose shadow the test reads.
        routerContext.set(null, app);
        // the phone is online (each row checks that first)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Marks the active network as having the internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Device camera = new Device("AA:BB:CC:0C:00:06", "hall camera");
        camera.setDeviceType(DeviceType.CAMERA);
        // as CameraMainFragment's settings button starts it
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("device_item", camera);
        // setup takes the hub through create, start and resume, so its rows are laid out and
        // clickable.
        DeviceDetailActivity hub = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

        hub.findViewById(R.id.il_device_name).performClick();
        Intent rename = waitForStart(app);
        assertEquals("com.lanmenix.aiot.activity.setting.SettingRenameActivity", rename.getComponent().getClassName());
        // The rename screen must receive this camera: its MAC comes back from the KEY_DEVICE
        // extra.
        assertEquals(camera.getMac(), ((Device) rename.getSerializableExtra("KEY_DEVICE")).getMac());

        hub.findViewById(R.id.il_time_switch).performClick();
        Intent schedules = waitForStart(app);
        assertEquals(TimerTaskActivity.class.getName(), schedules.getComponent().getClassName());
    }

    @Test
    public void pictureRowsTappedOfflineKeepTheScreenOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is offline (no internet capability)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Fresh capabilities with nothing added leave the active network without the internet
        // capability.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // a camera that the vendor session holds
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
        bean.setDevId("cam-picture");
        bean.setIsOnline(true);
        // The device is registered as online in that home under the same id the Device carries
        // below, so the screen can find it in the SDK's data.
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
        Device camera = new Device("AA:BB:CC:0C:00:16", "hall camera");
        camera.setDeviceType(DeviceType.CAMERA);
        camera.setDeviceId("cam-picture");
        // as the hub's picture settings row starts it
        Intent intent = new Intent(app, PictureSettingActivity.class).putExtra("device_item", camera);
        PictureSettingActivity screen = Robolectric.buildActivity(PictureSettingActivity.class, intent).setup().get();

        // the first taps on the page, before any choice sheet was opened
        screen.findViewById(R.id.il_anti_flicker).performClick();
        screen.findViewById(R.id.il_night_see).performClick();
        // Idling lets any work the taps posted to the main thread run before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedCloudCalibrationIsNotReportedAsFinished() {
        TestScheduler clock = new TestScheduler();
        // All computation-scheduler work goes to this virtual clock, so the 20-second wait below
        // passes without real time. The finally block restores the default schedulers for later
        // tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the phone is online, the camera is not: its calibration request fails
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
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
            bean.setDevId("cam-calibrate");
            bean.setIsOnline(false);
            // Registered offline, so the calibration request for this camera fails.
            TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
            Device camera = new Device("AA:BB:CC:0C:00:26", "hall camera");
            camera.setDeviceType(DeviceType.CAMERA);
            camera.setDeviceId("cam-calibrate");
            Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("device_item", camera);
            DeviceDetailActivity hub = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

            hub.findViewById(R.id.il_cloud_calibration).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tip dialog fragment is looked up by the tag it was shown with.
            TipViewDialog tip = (TipViewDialog) hub.getSupportFragmentManager().findFragmentByTag("BD");
            tip.getView().findViewById(R.id.btn_continue).performClick();
            // Moves the virtual clock 20 seconds ahead, so timed calibration steps run at once.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            String finished = app.getString(R.string.realme_camera_cloud_calibration_finish);
            // getShownDialogs also lists dialogs already dismissed, so the test fails only on one
            // that is still showing with the finish text.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), finished));
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void calibrationTipStaysReadableWhenTheScreenRotates() {
        Application app = RuntimeEnvironment.getApplication();
        Device camera = new Device("AA:BB:CC:0C:00:36", "hall camera");
        camera.setDeviceType(DeviceType.CAMERA);
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("device_item", camera);
        // The controller is kept, not just the activity, because recreate and the teardown need
        // it.
        ActivityController<DeviceDetailActivity> hub = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        hub.get().findViewById(R.id.il_cloud_calibration).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a rotation recreates the screen, and its fragment manager the tip
        hub.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreate, hub.get() is the new activity; the tip is found again by its tag and
        // must still show the calibration text.
        TipViewDialog tip = (TipViewDialog) hub.get().getSupportFragmentManager().findFragmentByTag("BD");
        assertTrue(shows(tip.getView(), app.getString(R.string.realme_camera_cloud_calibration)));
        hub.pause().stop().destroy();
    }

    /**
     * Depth-first search: returns true when the view, or any view below it, is a TextView whose
     * text equals the given string exactly; a null view matches nothing.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
