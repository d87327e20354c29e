package com.lanmenix.iot.bracelet.setting.eventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The reminder detail screen, opened from the reminder list on a saved reminder and closed with
 * the done button: what it returns is what the list stores and pushes to the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventRemindDetailedActivityTest {

    /**
     * A yearly reminder first set in 2020, opened on an ordinary watch (whose year wheel starts at
     * this year) and saved unchanged.
     */
    @Test
    public void aReminderFromAnEarlierYearShowsAndKeepsItsYear() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Calendar date = Calendar.getInstance();
        date.set(2020, Calendar.MARCH, 15, 10, 30, 0);
        EventRemindDomain birthday = new EventRemindDomain();
        birthday.setMEventId(7L);
        birthday.setEventIndex(3);
        birthday.setMTitle("Birthday");
        birthday.setMRepeat(EventRemindDomain.Repeat.ANNUALLY);
        birthday.setMDate(date.getTimeInMillis());
        birthday.setIsSyncToDevice(true);
        Intent intent = new Intent(app, EventRemindDetailedActivity.class)
                .putExtra("KEY_DEVICE", new BleDevice("AA:08:11:00:00:51", "reminder-watch"))
                .putExtra(EventRemindDomain.class.getName(), birthday)
                .putExtra("position", 0);
        ActivityController<EventRemindDetailedActivity> screen =
                Robolectric.buildActivity(EventRemindDetailedActivity.class, intent);
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            EventRemindDetailedActivity activity = screen.setup().get();
            // the date picker's year wheel shows the reminder's year
            WheelView<Integer> years = activity.findViewById(R.id.dataWheel).findViewById(R.id.leftWheelView);
            assertEquals(Integer.valueOf(2020), years.getSelectedItemData());
            activity.findViewById(R.id.right).performClick();

            EventRemindDomain saved = (EventRemindDomain) shadowOf(activity).getResultIntent()
                    .getSerializableExtra(EventRemindDomain.class.getName());
            Calendar savedDate = Calendar.getInstance();
            savedDate.setTimeInMillis(saved.getMDate());
            assertEquals(2020, savedDate.get(Calendar.YEAR));
            assertEquals(date.getTimeInMillis() / 60000, saved.getMDate() / 60000);
            assertTrue(saved.isSyncToDevice());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
