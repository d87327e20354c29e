/*
 * Checks the month and week bounds that DetailPresenterCard and DateUtil compute, reading each
 * result back through formatCompactDate as a day such as 2024-02-29. LibApp is initialised with
 * the Robolectric application before each test.
 */
package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DetailPresenterCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The day ranges the health detail cards ask the store and the server for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Before
    public void setUp() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
    }

    @Test
    public void monthRangeRunsFromTheFirstToTheLastDay() {
        // Months are passed 1-based here, so 2 is February, and the start is the first day of it.
        assertEquals(DateUtil.toDateLong(2024, 2, 1), DetailPresenterCard.getStartTime(2024, 2));
        // 2024 is a leap year, so February ends on the 29th, while in 2023 it ends on the 28th.
        assertEquals("2024-02-29", DateUtil.formatCompactDate(DetailPresenterCard.getEndTime(2024, 2)));
        assertEquals("2023-02-28", DateUtil.formatCompactDate(DetailPresenterCard.getEndTime(2023, 2)));
    }

    @Test
    public void weekEndsOnTheSaturdayOfASundayFirstWeek() {
        // nothing stored: weeks start on Sunday. Wednesday 2024-05-15, Saturday 05-18, Sunday 05-19
        assertEquals("2024-05-18", DateUtil.formatCompactDate(DateUtil.getWeekEndLong(2024, 5, 15)));
        // A Saturday is its own week end, but a Sunday starts the next week, which ends on 05-25.
        assertEquals("2024-05-18", DateUtil.formatCompactDate(DateUtil.getWeekEndLong(2024, 5, 18)));
        assertEquals("2024-05-25", DateUtil.formatCompactDate(DateUtil.getWeekEndLong(2024, 5, 19)));
        // For offset -1, the week end minus six days in milliseconds (6 × 86,400,000 =
        // 518,400,000) must land on the same day as that week's start.
        assertEquals(DateUtil.getWeekStartDate(-1), DateUtil.formatCompactDate(
                DateUtil.parseCompactDate(DateUtil.getWeekEndDate(-1)) - 6 * 24 * 3600 * 1000L));
        // Text that is not a day yields null, and no exception is thrown.
        assertNull(DateUtil.parseDate("not a day"));
    }
}
