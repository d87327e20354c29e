/*
 * Exercises the wheel widgets: the length of DayWheelView's list for each month and its day
 * format, WheelView keeping or resetting its selection when the data changes, and the order in
 * which picker callbacks reach a WheelView.OnWheelChangedListener. The last test reads
 * NumberPicker's own listener fields from the wheel by reflection and fires them as the picker
 * would, since the wheel is passed where a NumberPicker is expected.
 */
package com.lanmenix.iot.common.widgets.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void dayWheelFollowsMonthLengthAndFormatsDays() {
        DayWheelView days = new DayWheelView(RuntimeEnvironment.getApplication());
        days.setYear(2024);
        // Months are 1-based, so month 2 of leap year 2024 gives 29 days.
        days.setMonth(2);
        assertEquals(29, days.getData().size());
        days.setIntegerNeedFormat("%02d");
        // Index 8 is day 9, padded to two digits by the format.
        assertEquals("09", days.getDisplayedValues()[8]);

        days.setSelectedDay(31);           // out of February: ignored
        // Day 15 exists in February, so it is kept as the selection.
        days.setSelectedDay(15);
        assertEquals(15, days.getSelectedDay());
    }

    @Test
    public void newDataKeepsOrResetsSelection() {
        WheelView<String> wheel = new WheelView<>(RuntimeEnvironment.getApplication());
        wheel.setData(Arrays.asList("a", "b", "c"));
        wheel.setSelectedItemPosition(2);
        // Position 2 survives because the new, longer data still has that index, so it now points
        // at f.
        wheel.setData(Arrays.asList("d", "e", "f", "g"));
        assertEquals("f", wheel.getSelectedItemData());

        // With reset on, new data moves the selection back to 0.
        wheel.setResetSelectedPosition(true);
        wheel.setData(Arrays.asList("x", "y"));
        assertEquals(0, wheel.getSelectedItemPosition());
        // The displayed values follow the new data.
        assertArrayEquals(new String[] {"x", "y"}, wheel.getDisplayedValues());
    }
    /** The dialogs enable their buttons on state 0 only: each wheel event reaches its one listener method once. */
    @Test
    public void wheelEventsReachTheListenerOnce() throws Exception {
        WheelView<String> wheel = new WheelView<>(RuntimeEnvironment.getApplication());
        wheel.setData(Arrays.asList("a", "b", "c"));
        List<String> events = new ArrayList<>();
        wheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStarted(int position) {
                events.add("start " + position);
            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {
                events.add("value " + oldValue + ">" + newValue);
            }

            @Override
            public void onScrollFinished(int position) {
                events.add("finish " + position);
            }

            @Override
            public void onScrollStateChanged(int state) {
                events.add("state " + state);
            }
        });
        // Fetches the listeners that WheelView installed in NumberPicker's private fields, so they
        // can be driven by hand.
        NumberPicker.OnScrollListener scroll = (NumberPicker.OnScrollListener) field("mOnScrollListener").get(wheel);
        NumberPicker.OnValueChangeListener value = (NumberPicker.OnValueChangeListener) field("mOnValueChangeListener").get(wheel);
        // A touch scroll reports the raw state 1 first and then a scroll start at position 0.
        scroll.onScrollStateChange(wheel, NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        value.onValueChange(wheel, 0, 1);
        // setValue moves the picker before the idle state, so the finish event reports position 1,
        // and only one value event is recorded.
        wheel.setValue(1);
        scroll.onScrollStateChange(wheel, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("state 1", "start 0", "value 0>1", "state 0", "finish 1"), events);
    }

    /**
     * Looks the field up on NumberPicker itself, where the listeners are declared, and makes it
     * accessible.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = NumberPicker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
