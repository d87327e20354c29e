/*
 * Follows the device list's route /link/DEVICE_HOME for an AC remote that no vendor session holds,
 * and checks where it lands. With the remote's consent key stored, ARouter navigation starts
 * AirConditionerControlMainActivity; the test catches that intent from the shadow application and
 * builds the activity from it. On that page the control keys are hidden, and the container holds
 * AirconOfflineFragment.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** AC remote home from the device list's route: a blaster that no vendor session holds is not connected, so the offline page replaces the keys. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerControlMainActivityTest {

    @Test
    public void remoteNoSessionHoldsOpensOnTheOfflinePage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Device remote = new Device("AA:BB:CC:0F:00:02", "remote");
        remote.setDeviceType(DeviceType.AC_CONTROL);
        // consent already given for this remote, so the interceptor picks /ac_controller/HOME
        SPUtils.put(GdprUtils.buildDeviceInfoKey(remote.getMac()), false);
        // Navigation goes through the application context, so the started intent is recorded on
        // the application's shadow.
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", remote).navigation(app);
        Intent intent = null;
        // Navigation may finish after the call returns, so the loop polls up to 300 times with 10
        // ms sleeps, about 3 s in all, idling the main looper each round.
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(AirConditionerControlMainActivity.class.getName(), intent.getComponent().getClassName());
        AirConditionerControlMainActivity activity =
                Robolectric.buildActivity(AirConditionerControlMainActivity.class, intent).setup().get();
        // Lets posted work run, such as the fragment swap, before the checks.
        ShadowLooper.idleMainLooper();

        // The keys must be GONE, not merely invisible.
        assertEquals(View.GONE, activity.findViewById(com.lanmenix.R.id.ll_control).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.lanmenix.R.id.fl_container)
                instanceof AirconOfflineFragment);
    }
}
