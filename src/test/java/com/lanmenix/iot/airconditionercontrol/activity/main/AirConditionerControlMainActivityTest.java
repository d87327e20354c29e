package com.lanmenix.iot.airconditionercontrol.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** AC remote home: a blaster that no vendor session holds is not connected, so the offline page replaces the keys. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerControlMainActivityTest {

    @Test
    public void remoteNoSessionHoldsOpensOnTheOfflinePage() {
        Device remote = new Device("AA:BB:CC:0F:00:02", "remote");
        remote.setDeviceType(DeviceType.AC_CONTROL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirConditionerControlMainActivity.class)
                .putExtra("KEY_DEVICE", remote);
        AirConditionerControlMainActivity activity =
                Robolectric.buildActivity(AirConditionerControlMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(com.lanmenix.R.id.ll_control).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.lanmenix.R.id.fl_container)
                instanceof AirconOfflineFragment);
    }
}
