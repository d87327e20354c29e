package com.lanmenix.aiot.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.picker.NearNumberPicker;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.vendor.tuya.TuyaHomeTestSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Device timers: the route opens the timer list, whose chart button opens the day chart and whose add button adds a timer. */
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

    /** openTimerTask routes with no context: ARouter then uses the application it was initialised with. */
    private static Intent openTimerList(Device device) throws Exception {
        // an earlier test's application when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        AIotRouterUtils.openTimerTask(device, "timer-task", "Lamp", true);
        return waitForStart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timerListOpensTheDayChart() throws Exception {
        Device lamp = new Device("AA:BB:CC:0D:00:01", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        Intent opened = openTimerList(lamp);
        assertEquals(TimerTaskActivity.class.getName(), opened.getComponent().getClassName());

        TimerTaskActivity activity = Robolectric.buildActivity(TimerTaskActivity.class, opened).setup().get();
        activity.findViewById(com.lanmenix.R.id.tv_chart).performClick();
        assertEquals(TimerChartActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void timerAddedFromTheListIsKept() throws Exception {
        // the lamp of the Wi-Fi vendor's home, whose timers the vendor keeps
        TuyaHomeTestSupport.lampInHome("AA:BB:CC:0D:00:02", "timer-lamp");
        try {
            Device lamp = new Device("AA:BB:CC:0D:00:02", "lamp");
            lamp.setDeviceType(DeviceType.LAMP);
            ActivityController<TimerTaskActivity> list = Robolectric.buildActivity(TimerTaskActivity.class, openTimerList(lamp)).setup();

            // no timer yet: the empty page's add button opens the editor
            list.get().findViewById(com.lanmenix.R.id.btn_add_timer).performClick();
            Intent add = shadowOf(list.get()).getNextStartedActivity();
            assertEquals(AddTimeTaskActivity.class.getName(), add.getComponent().getClassName());
            AddTimeTaskActivity editor = Robolectric.buildActivity(AddTimeTaskActivity.class, add).setup().get();
            // the on time, 07:30, picked in the time sheet; then the title bar's save
            editor.findViewById(com.lanmenix.R.id.il_start_time).performClick();
            ShadowLooper.idleMainLooper();
            Dialog picker = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("fragment_time_picker")).getDialog();
            ((NearNumberPicker) picker.findViewById(com.lanmenix.R.id.picker_hour)).setValue(7);
            ((NearNumberPicker) picker.findViewById(com.lanmenix.R.id.picker_minute)).setValue(30);
            picker.findViewById(com.lanmenix.R.id.btn_continue).performClick();
            editor.findViewById(com.lanmenix.R.id.layout_right).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(editor.isFinishing());

            // back on the list, which loads the timers again as it comes to the front
            list.pause().stop().restart().start().resume();
            RecyclerView timers = list.get().findViewById(com.lanmenix.R.id.rv_timer_data);
            assertEquals(1, timers.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = timers.getAdapter().createViewHolder(timers, timers.getAdapter().getItemViewType(0));
            timers.getAdapter().bindViewHolder(row, 0);
            assertEquals("07:30", ((android.widget.TextView) row.itemView.findViewById(com.lanmenix.R.id.tv_timing_time)).getText().toString());
        } finally {
            TuyaHomeTestSupport.signOut();
        }
    }
}
