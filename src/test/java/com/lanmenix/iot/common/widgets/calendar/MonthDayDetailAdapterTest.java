/*
 * Builds a MonthDayDetailAdapter for September 2024 with a Monday-first week and a marked day,
 * disables it, and binds single cells through fresh view holders. It then checks the grid's size
 * and lead days, and that only the marked day still accepts a click and reaches the date listener.
 */
package com.lanmenix.iot.common.widgets.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonthDayDetailAdapterTest {

    /**
     * Creates a new holder under a throwaway parent on every call and binds it, so each cell is
     * checked on its own.
     */
    private MonthDayDetailAdapter.InternalViewHolder bind(MonthDayDetailAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MonthDayDetailAdapter.InternalViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void disabledMonthLetsOnlyMarkedDaysBePicked() {
        Calendar september = Calendar.getInstance();
        september.set(2024, Calendar.SEPTEMBER, 15);
        MonthDayDetailAdapter adapter = new MonthDayDetailAdapter(Calendar.getInstance(), Calendar.MONDAY, 600);
        adapter.setMarkedDays(Arrays.asList(3));
        // Disabled, the adapter leaves only the marked day 3 clickable; the order of these setters
        // is the one the grid is built from.
        adapter.setEnabled(false);
        adapter.setDisplayDate(september);
        List<Integer> picked = new ArrayList<>();
        adapter.setOnDateSelectListener(c -> picked.add(c.get(Calendar.DAY_OF_MONTH)));

        // 1 September 2024 is a Sunday: six August days lead a Monday-first grid of six rows
        assertEquals(42, adapter.getItemCount());
        // Position 0 is 26 August, the first of the six lead days 26 to 31, and position 6 is 1
        // September; 42 cells make six rows of seven.
        assertEquals("26", bind(adapter, 0).dayText.getText().toString());
        assertEquals("1", bind(adapter, 6).dayText.getText().toString());

        // Position 7 is 2 September, which is not marked, so it gets no click listener.
        MonthDayDetailAdapter.InternalViewHolder second = bind(adapter, 7);
        assertFalse(second.itemView.hasOnClickListeners());
        // Position 8 is 3 September, the marked day, so the click goes through and the listener
        // records a day of month of 3.
        MonthDayDetailAdapter.InternalViewHolder third = bind(adapter, 8);
        assertTrue(third.itemView.performClick());
        assertEquals(Arrays.asList(3), picked);
        // getMonthKey pads the month to two digits.
        assertEquals("2024-09", BaseCalendarViewPopupWindow.getMonthKey(2024, 9));
    }
}
