package com.lanmenix.link.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.link.home.CommonDeviceHomeActivity;
import com.lanmenix.link.settings.womenshealth.SetPhysiologicalPeriodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;

/**
 * From the started program, a screen's path goes through the interceptor chain and opens the
 * screen its group table names (arouter-api 1.5.2 starts activities through android.support's
 * ActivityCompat: support-compat 28.0.0 classes, in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteToScreenTest {

    @Test
    public void deviceHomeOfATypeWithoutOwnHomeOpensTheCommonHome() throws Exception {
        Device device = new Device("AA:BB:CC:DD:EE:FF", "device").setDeviceType(DeviceType.UNKNOWN);
        CountDownLatch arrived = new CountDownLatch(1);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", device)
                .navigation(RuntimeEnvironment.getApplication(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        arrived.countDown();
                    }
                });
        // The interceptors run on ARouter's executor; the start is posted back to the main looper.
        for (int i = 0; i < 100 && arrived.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, arrived.getCount());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonDeviceHomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("KEY_DEVICE") instanceof Device);
    }

    @Test
    public void womenHealthSettingPathOpensItsScreen() throws Exception {
        ARouter.getInstance().build("/health_reminder/WOMAN_HEALTHY_SETTING")
                .navigation(RuntimeEnvironment.getApplication());
        // The interceptors run on ARouter's executor; the start is posted back to the main looper.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(SetPhysiologicalPeriodActivity.class.getName(), started.getComponent().getClassName());
    }
}
