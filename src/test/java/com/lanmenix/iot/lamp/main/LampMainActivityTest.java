package com.lanmenix.iot.lamp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaHomeListSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.widget.BubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;

/** Lamp: a demo lamp's device home opens the lamp screen, whose power button switches it through the lamp manager. */
@RunWith(RobolectricTestRunner.class)
public class LampMainActivityTest {

    @Test
    public void powerButtonSwitchesTheDemoLamp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Device lamp = new Device(Device.VIRTUAL_MAC, "demo lamp " + System.nanoTime());
        lamp.setDeviceType(DeviceType.LAMP);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", lamp).navigation(app);
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(LampMainActivity.class.getName(), opened.getComponent().getClassName());
        LampMainActivity screen = Robolectric.buildActivity(LampMainActivity.class, opened).setup().get();
        boolean before = LampDeviceManager.getInstance().isDevicePowerOn(lamp);

        screen.findViewById(R.id.switch_image_view).performClick();
        assertEquals(!before, LampDeviceManager.getInstance().isDevicePowerOn(lamp));
    }

    @Test
    public void lampThatReportedNoDataPointOpens() throws Exception {
        TuyaHomeListSupport home = new TuyaHomeListSupport().start();
        try {
            // a lamp of the vendor's home whose data points are still empty ({})
            home.bind("lamp-no-dps", "5C:0E:00:02:06:31", DeviceType.LAMP, "Bare lamp", new HashMap<>());
            Intent opened = home.tapFirstRow();
            assertEquals(LampMainActivity.class.getName(), opened.getComponent().getClassName());
            // The lamp shows off: its screen floats bubbles until they are stopped, and an animation frame moves
            // the test's clock on, so that the looper would never be idle; frames wait for the clock till then.
            ShadowChoreographer.setPaused(true);
            LampMainActivity screen = Robolectric.buildActivity(LampMainActivity.class, opened).setup().get();
            assertFalse(screen.isFinishing());
            ((BubbleView) screen.findViewById(R.id.background_view)).stop();
            ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            home.end();
        }
    }
}
