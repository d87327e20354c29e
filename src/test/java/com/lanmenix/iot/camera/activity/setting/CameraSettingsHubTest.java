package com.lanmenix.iot.camera.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.lanmenix.aiot.activity.timer.TimerTaskActivity;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Camera job 6: the settings hub that the camera screen's settings button opens hands rename and schedules to their routes. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsHubTest {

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
    public void renameAndScheduleRowsOpenTheirScreensForThisCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hub routes with no context: ARouter then uses the application it was initialised
        // with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        // the phone is online (each row checks that first)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Device camera = new Device("AA:BB:CC:0C:00:06", "hall camera");
        camera.setDeviceType(DeviceType.CAMERA);
        // as CameraMainFragment's settings button starts it
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("device_item", camera);
        DeviceDetailActivity hub = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

        hub.findViewById(R.id.il_device_name).performClick();
        Intent rename = waitForStart(app);
        assertEquals("com.lanmenix.aiot.activity.setting.SettingRenameActivity", rename.getComponent().getClassName());
        assertEquals(camera.getMac(), ((Device) rename.getSerializableExtra("KEY_DEVICE")).getMac());

        hub.findViewById(R.id.il_time_switch).performClick();
        Intent schedules = waitForStart(app);
        assertEquals(TimerTaskActivity.class.getName(), schedules.getComponent().getClassName());
    }
}
