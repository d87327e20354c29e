package com.lanmenix.iot.outlet.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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

/** Outlet home (/smartsOutlet/HOME, as the device list's route picks it) with the demo outlet: the power button switches it through OutletManager. */
@RunWith(RobolectricTestRunner.class)
public class OutletMainActivityTest {

    @Test
    public void powerButtonSwitchesTheDemoOutlet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Device outlet = new Device(Device.VIRTUAL_MAC, "demo outlet " + System.nanoTime());
        outlet.setDeviceType(DeviceType.SMART_OUTLET);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", outlet).navigation(app);
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(OutletMainActivity.class.getName(), intent.getComponent().getClassName());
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
