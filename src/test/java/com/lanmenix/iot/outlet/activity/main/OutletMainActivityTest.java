package com.lanmenix.iot.outlet.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.outlet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Outlet home (/smartsOutlet/HOME) with the demo outlet: the power button switches it through OutletManager. */
@RunWith(RobolectricTestRunner.class)
public class OutletMainActivityTest {

    @Test
    public void powerButtonSwitchesTheDemoOutlet() {
        Device outlet = new Device(Device.VIRTUAL_MAC, "demo outlet " + System.nanoTime());
        outlet.setDeviceType(DeviceType.SMART_OUTLET);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletMainActivity.class)
                .putExtra("KEY_DEVICE", outlet);
        OutletMainActivity activity = Robolectric.buildActivity(OutletMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(R.string.realme_outlet_power_on), status.getText().toString());

        activity.findViewById(R.id.iv_power).performClick();
        assertEquals(activity.getString(R.string.realme_outlet_power_off), status.getText().toString());
        assertFalse(activity.findViewById(R.id.iv_power).isSelected());
        assertFalse(OutletManager.getInstance().isDevicePowerOn(outlet));
    }

    @Test
    public void outletThatNoSessionHoldsShowsOfflineAndSendsNothing() {
        Device outlet = new Device("AA:BB:CC:0E:00:01", "outlet");
        outlet.setDeviceType(DeviceType.SMART_OUTLET);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletMainActivity.class)
                .putExtra("KEY_DEVICE", outlet);
        OutletMainActivity activity = Robolectric.buildActivity(OutletMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(R.string.realme_outlet_device_offline), status.getText().toString());

        activity.findViewById(R.id.iv_power).performClick();
        assertEquals(activity.getString(R.string.realme_outlet_device_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(OutletManager.getInstance().isDevicePowerOn(outlet));
    }
}
