/*
 * Builds CoolAlarmAdapter with one alarm at 7:30 that is switched on and registers a listener that
 * records every switch report. It then creates and binds the first row by hand, with no
 * RecyclerView attached. The test checks that the row's switch shows on while no report was made.
 * LibApp's default setup and the multi-process preferences provider are put in place before the
 * activity starts.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm list: showing an alarm that is switched on reports no switch change; only the user's tap
 * on the switch does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoolAlarmAdapterTest {

    @Test
    public void showingAnEnabledAlarmReportsNoSwitchChange() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // Registers the preferences provider under its authority, so calls made through
        // MultiProcessSharedPreferences have a provider to reach under Robolectric.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            DongHaAlarm alarm = new DongHaAlarm();
            alarm.setAlarmHour(7);
            alarm.setAlarmMinute(30);
            alarm.setOn_off(true);
            List<AlarmItem> alarms = new ArrayList<>();
            alarms.add(alarm);
            // One title for the one alarm in the list.
            CoolAlarmAdapter adapter = new CoolAlarmAdapter(controller.get(), alarms, new String[]{"Wake"}, 1);
            adapter.setDevice(new BleDevice("AA:BB:CC:DD:E6:01", "Alarm Watch"));
            // Each onSwitchChanged call appends its state here, so an empty list means nothing was
            // reported.
            List<Boolean> reported = new ArrayList<>();
            adapter.setOnItemClickListener(new CoolAlarmAdapter.OnItemClickListener() {
                @Override
                public void onSwitchChanged(boolean open, int position) {
                    reported.add(open);
                }

                @Override
                public void onDelete(int position) {
                }

                @Override
                public void onItemClick(View view, int position) {
                }
            });

            // This parent is only used to inflate the row; no measure or layout pass is needed for
            // the checks.
            FrameLayout parent = new FrameLayout(controller.get());
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            // Binding sets the switch from the alarm's on state; if a change listener fired on
            // that programmatic set, reported would no longer be empty.
            adapter.onBindViewHolder(holder, 0);

            // The cast gives access to the row's switch field.
            assertTrue(((CoolAlarmAdapter.ItemViewHolder) holder).onOffSwitch.isChecked());
            // The switch is on, yet zero reports: showing the row must not count as a user toggle.
            assertEquals(0, reported.size());
        } finally {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
