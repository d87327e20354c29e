package com.lanmenix.aiot.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device timers: the timer list (extras as AIotRouterUtils.openTimerTask puts them) opens the day chart when no timers conflict. */
@RunWith(RobolectricTestRunner.class)
public class TimerTaskActivityTest {

    /** The conflict check runs on a worker thread: wait in real time. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void timerListOpensTheDayChart() throws InterruptedException {
        Device lamp = new Device("AA:BB:CC:0D:00:01", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), TimerTaskActivity.class)
                .putExtra("extra_timer_task_NAME", "timer-task")
                .putExtra("target_device", lamp)
                .putExtra("extra_timer_show_chart", true)
                .putExtra("extra_title_name", "Lamp");

        TimerTaskActivity activity = Robolectric.buildActivity(TimerTaskActivity.class, opened).setup().get();
        activity.findViewById(com.lanmenix.R.id.tv_chart).performClick();
        assertEquals(TimerChartActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }
}
