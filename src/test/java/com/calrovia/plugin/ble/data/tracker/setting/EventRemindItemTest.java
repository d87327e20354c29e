/*
 * Checks the byte layout that `ATEventRemindItem.toBytes` makes for a monthly reminder. It covers
 * the NUL-ended title with its length, a year stored as the offset from 1970, the month as
 * `Calendar` numbers it, the repeat flags, and the vibration settings.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventRemindItemTest {

    @Test
    public void monthlyReminderSendsYearSince1970AndDayOfMonth() {
        ATEventRemindItem item = new ATEventRemindItem();
        item.setIndex(1);
        item.setTitle("Hi");
        item.setEnable(true);
        // `Calendar.MARCH` is 2, because Calendar months are zero-based, and the month byte in the
        // expected array is that same 2.
        item.setTime(new GregorianCalendar(2024, Calendar.MARCH, 15, 7, 30).getTime());
        item.setRepeatDay(Collections.singletonList(ATRemindRepeatType.EveryMonth));
        item.setVibrationMode(ATVibrationMode.Continuous);
        item.setVibrationTime(10);
        item.setVibrationStrength1(8);
        item.setVibrationStrength2(4);
        // index, title length with NUL, title, NUL, enable, year - 1970, month, day, hour,
        // minute, repeat flags (monthly is bit 2), vibration mode, time, strengths
        byte[] expected = {1, 3, 'H', 'i', 0, 1, 54, 2, 15, 7, 30, 4, 0, 0, 10, 8, 4};
        assertArrayEquals(expected, item.toBytes());
    }
}
