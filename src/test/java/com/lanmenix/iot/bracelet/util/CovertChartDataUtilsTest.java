/*
 * Checks where covertHeartRateCurve places later points when a reading in the middle of the list
 * is missing.
 */
package com.lanmenix.iot.bracelet.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.model.health.HeartRateDetailItemBean;
import com.lanmenix.iot.common.widgets.chart.CurveChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CovertChartDataUtilsTest {

    /**
     * offsetMinute is the step from the previous item, not an absolute time, which is why three
     * steps of 10 stand for 00:10, 00:20 and 00:30.
     */
    private static HeartRateDetailItemBean item(int offsetMinute, int value) {
        HeartRateDetailItemBean bean = new HeartRateDetailItemBean();
        bean.setOffsetMinute(offsetMinute);
        bean.setHeartRaveValue(value);
        return bean;
    }

    @Test
    public void missingHeartRateStillAdvancesTheTimeOfLaterPoints() {
        LibApp.initDefault((Application) RuntimeEnvironment.getApplication());
        // 00:10 has a reading, 00:20 has none, 00:30 has a reading.
        List<CurveChart.CurveItem> curve = CovertChartDataUtils.covertHeartRateCurve(
                Arrays.asList(item(10, 60), item(10, -1), item(10, 70)), 0, false);

        // The steps 10, 10 and 10 add up to minutes 10, 20 and 30. The -1 at minute 20 gives no
        // point, but its 10 minutes still count, so the second point sits at 30 and is labelled
        // 00:30.
        assertEquals(2, curve.size());
        assertEquals(30, curve.get(1).getOffsetX());
        assertEquals("00:30", curve.get(1).getValueX());
    }
}
