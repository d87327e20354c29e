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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void dayWheelFollowsMonthLengthAndFormatsDays() {
        DayWheelView days = new DayWheelView(RuntimeEnvironment.getApplication());
        days.setYear(2024);
        days.setMonth(2);
        assertEquals(29, days.getData().size());
        days.setIntegerNeedFormat("%02d");
        assertEquals("09", days.getDisplayedValues()[8]);

        days.setSelectedDay(31);           // out of February: ignored
        days.setSelectedDay(15);
        assertEquals(15, days.getSelectedDay());
    }

    @Test
    public void newDataKeepsOrResetsSelection() {
        WheelView<String> wheel = new WheelView<>(RuntimeEnvironment.getApplication());
        wheel.setData(Arrays.asList("a", "b", "c"));
        wheel.setSelectedItemPosition(2);
        wheel.setData(Arrays.asList("d", "e", "f", "g"));
        assertEquals("f", wheel.getSelectedItemData());

        wheel.setResetSelectedPosition(true);
        wheel.setData(Arrays.asList("x", "y"));
        assertEquals(0, wheel.getSelectedItemPosition());
        assertArrayEquals(new String[] {"x", "y"}, wheel.getDisplayedValues());
    }
}
