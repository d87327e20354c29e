/*
 * Measures a MultipleLinesChart under an AT_MOST spec of 1000 pixels each way and checks that its
 * boundsRect follows the measured size.
 */
package com.lanmenix.iot.common.widgets.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseChartTest {

    /** wrap_content falls back to 150dp x 100dp: the drawing bounds follow that size, not the parent's. */
    @Test
    public void wrapContentBoundsMatchTheMeasuredSize() {
        MultipleLinesChart chart = new MultipleLinesChart(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        // Only measure runs here, and the assertions read boundsRect straight after it.
        chart.measure(spec, spec);
        // The 0.01 tolerance compares the int measured size with the float bounds.
        assertEquals(chart.getMeasuredWidth(), chart.boundsRect.width(), 0.01f);
        assertEquals(chart.getMeasuredHeight(), chart.boundsRect.height(), 0.01f);
    }
}
