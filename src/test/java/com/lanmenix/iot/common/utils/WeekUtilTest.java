/*
 * Checks that WeekUtil converts seven repeat flags between the stored Monday-first order and the
 * order shown for the week start saved under WEEK_START_INDEX. The multi-process preferences
 * provider is registered before SPUtils writes that index, and each conversion runs after the
 * index it should follow has been saved.
 */
package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A band alarm's repeat days (stored Monday first) as the alarm screens show and save them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekUtilTest {

    @Test
    public void repeatDaysFollowTheWeekStartBothWays() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        // stored Monday..Sunday: Monday, Friday and Sunday
        boolean[] stored = {true, false, false, false, true, false, true};

        // Sunday first: Sunday, stored last, moves to the front, so Monday, Friday and Sunday show
        // at positions 1, 5 and 0.
        SPUtils.put("WEEK_START_INDEX", 1); // Sunday first
        boolean[] shown = WeekUtil.reorderWeekFlagsForDisplay(stored);
        assertArrayEquals(new boolean[]{true, true, false, false, false, true, false}, shown);
        // Converting back gives the stored array again, so the two directions undo each other.
        assertArrayEquals(stored, WeekUtil.reorderWeekFlagsToStorage(shown));

        // Saturday first: the order runs Saturday, Sunday, Monday and on, so Sunday and Monday
        // land at 1 and 2, and Friday at 6.
        SPUtils.put("WEEK_START_INDEX", 3); // Saturday first
        shown = WeekUtil.reorderWeekFlagsForDisplay(stored);
        assertArrayEquals(new boolean[]{false, true, true, false, false, false, true}, shown);
        assertArrayEquals(stored, WeekUtil.reorderWeekFlagsToStorage(shown));

        SPUtils.put("WEEK_START_INDEX", 0); // Monday first: as stored
        assertArrayEquals(stored, WeekUtil.reorderWeekFlagsForDisplay(stored));
    }
}
