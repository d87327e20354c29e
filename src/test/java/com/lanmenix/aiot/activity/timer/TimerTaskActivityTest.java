package com.lanmenix.aiot.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device timers: the route opens the timer list, and with no conflicting timers its chart button opens the day chart. */
@RunWith(RobolectricTestRunner.class)
public class TimerTaskActivityTest {

    /** Route interceptors and the conflict check run on worker threads: wait in real time. */
    private static Intent waitForStart(android.content.Context context) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                    : shadowOf((android.app.Application) context).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void timerListOpensTheDayChart() throws Exception {
        Device lamp = new Device("AA:BB:CC:0D:00:01", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        // openTimerTask routes with no context: ARouter then uses the application it was
        // initialised with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        AIotRouterUtils.openTimerTask(lamp, "timer-task", "Lamp", true);
        Intent opened = waitForStart(RuntimeEnvironment.getApplication());
        assertEquals(TimerTaskActivity.class.getName(), opened.getComponent().getClassName());

        TimerTaskActivity activity = Robolectric.buildActivity(TimerTaskActivity.class, opened).setup().get();
        activity.findViewById(com.lanmenix.R.id.tv_chart).performClick();
        assertEquals(TimerChartActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }
}
