package com.lanmenix.iot.cleanrobot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;
import com.lanmenix.iot.cleanrobot.CleanRobotMainActivity;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Demo robot vacuum from the device list's route: the robot home hands a demo robot on to
 * /clean_robot/FictitiousCleanBot, which reads as cleaning; the start button pauses it through the
 * home-status manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FictitiousCleanRobotAvtivityTest {

    /** Routes run their interceptors on a worker, then start on the main thread: wait in real time. */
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
    public void startButtonPausesTheRunningDemoTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the robot home routes with no context: ARouter then uses the application it was
        // initialised with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        Device robot = new Device(Device.VIRTUAL_MAC, "demo robot " + System.nanoTime());
        robot.setDeviceType(DeviceType.CLEAN_ROBOT);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", robot).navigation(app);
        Intent home = waitForStart(app);
        assertEquals(CleanRobotMainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(CleanRobotMainActivity.class, home).setup();
        Intent intent = waitForStart(app);
        assertEquals(FictitiousCleanRobotAvtivity.class.getName(), intent.getComponent().getClassName());

        FictitiousCleanRobotAvtivity activity =
                Robolectric.buildActivity(FictitiousCleanRobotAvtivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView start = activity.findViewById(R.id.cleanbot_start_text);
        assertEquals(activity.getString(R.string.fictitious_cleanbot_suspend), start.getText().toString());

        activity.findViewById(R.id.cleanbot_start).performClick();
        assertEquals(activity.getString(R.string.fictitious_cleanbot_continue), start.getText().toString());
        assertEquals(702, CleanRobotManager.getInstance().getHomeStatusManager(robot).getHomeStatus(robot));
    }
}
