package com.lanmenix.iot.camera.activity.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.setting.RelayModeHelperActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Camera job 7: the demo camera that a virtual camera's device home opens, and the relay-mode help route. */
@RunWith(RobolectricTestRunner.class)
public class DemoCameraAndRelayHelpTest {

    /** ARouter hands the start to the main thread after its interceptors ran on a worker: wait in real time. */
    private static Intent waitForStart(Application app) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void virtualCameraOpensTheDemoWhosePowerButtonTurnsItOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the camera screen navigates with no context: ARouter then uses the application it was
        // initialised with, which is an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        // a kept sample video: the demo plays it instead of fetching one
        new File(app.getFilesDir(), "demo_video.mp4").createNewFile();
        Device demo = new Device(Device.VIRTUAL_MAC, "demo camera " + System.nanoTime());
        demo.setDeviceType(DeviceType.CAMERA);

        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", demo).navigation(app);
        Intent home = waitForStart(app);
        assertEquals(CameraMainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(CameraMainActivity.class, home).create();
        Intent opened = waitForStart(app);
        assertEquals(FictitiousCameraActivity.class.getName(), opened.getComponent().getClassName());

        FictitiousCameraActivity screen = Robolectric.buildActivity(FictitiousCameraActivity.class, opened).setup().get();
        View closed = screen.findViewById(R.id.video_close);
        assertEquals(View.GONE, closed.getVisibility());
        screen.findViewById(R.id.image_close).performClick();
        assertEquals(View.VISIBLE, closed.getVisibility());
        assertFalse(CameraManager.getInstance().isDevicePowerOn(demo));
    }

    @Test
    public void relayModeRouteShowsTheHelp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/camera/RelayModeScreen").navigation(app);
        Intent opened = waitForStart(app);
        assertEquals(RelayModeHelperActivity.class.getName(), opened.getComponent().getClassName());
        RelayModeHelperActivity help = Robolectric.buildActivity(RelayModeHelperActivity.class, opened).setup().get();
        String text = ((TextView) help.findViewById(R.id.relay_mode_helper)).getText().toString();
        // no camera is open, so the help names the default hotspot prefix
        assertEquals(help.getString(R.string.realme_camera_relay_mode_helper, "realme-camera-SL"), text);
    }
}
