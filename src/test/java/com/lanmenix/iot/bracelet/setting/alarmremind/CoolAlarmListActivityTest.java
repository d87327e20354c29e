/*
 * Two lifecycle checks on the alarm screens. The list screen, built with no device extra, must be
 * finishing once setup completes. The add screen must keep its hour wheel selection through a
 * pause, stop, restart, start and resume.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The alarm list screen opened with no watch closes itself without crashing; the add screen keeps
 * the picked time when it comes back from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolAlarmListActivityTest {

    @Test
    public void screenOpenedWithoutAWatchClosesQuietly() {
        // The intent carries no KEY_DEVICE extra. The screen should finish during setup rather
        // than throw.
        ActivityController<CoolAlarmListActivity> controller = Robolectric.buildActivity(CoolAlarmListActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CoolAlarmListActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void addScreenKeepsThePickedHourAfterTheBackground() {
        Intent intent = new Intent()
                .putExtra("KEY_DEVICE", new BleDevice("AA:BB:CC:DD:E7:01", "Alarm Watch"))
                .putExtra("addOrEdit", 3);
        ActivityController<CoolAddAlarmActivity> controller = Robolectric.buildActivity(CoolAddAlarmActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        WheelView<?> hourWheel = controller.setup().get().findViewById(R.id.wl_alarm_set_hour);
        // Position 5 is chosen before the screen goes into the background.
        hourWheel.setSelectedItemPosition(5);

        // Leaves the screen and returns to it without recreating the activity, so the same wheel
        // view is checked afterwards.
        controller.pause().stop().restart().start().resume();

        assertEquals(5, hourWheel.getSelectedItemPosition());
        controller.pause().stop().destroy();
    }
}
