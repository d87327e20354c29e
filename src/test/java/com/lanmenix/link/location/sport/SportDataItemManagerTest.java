/*
 * Feeds SportDataItemManager a detail whose device name picks the sampling interval. It then
 * parses a bracketed list of heart rates into chart points and checks the count, the minute labels
 * of the axis, and the data items listed. setHistoryDetail comes before parsing in each test,
 * because the interval is taken from the detail's device.
 */
package com.lanmenix.link.location.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.link.location.sport.view.SportHeartRateChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A workout detail's heart-rate chart: samples at the device's interval, padded past the next whole 5 minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportDataItemManagerTest {

    @Test
    public void bandSamplesArePaddedPastTheNextFiveMinutesAndLabelledInMinutes() {
        SportDataItemManager manager = new SportDataItemManager(RuntimeEnvironment.getApplication());
        SportHistoryDetailDomain detail = new SportHistoryDetailDomain();
        detail.setDeviceName(WearGlobal.BAND_DEVICE_NAME);
        manager.setHistoryDetail(detail);
        // 100 band samples 5 s apart span 495 s; zeros run on to 605 s: 122 points
        List<SportHeartRateChart.PointData> points =
                manager.parseHeartRatePoints("[" + String.join(",", Collections.nCopies(100, "90")) + "]");
        // 100 samples at 5 s give 100 points from 0 to 495 s. Zeros at 5 s steps from 500 to 605 s
        // add 22 more: 100 + 22 = 122.
        assertEquals(122, points.size());
        // With the points reaching 605 s, the labels run every 2 minutes from 0 to 10.
        assertEquals(Arrays.asList("0", "2", "4", "6", "8", "10"), manager.buildAxisLabels(points));
    }

    @Test
    public void watchSamplesAreOneSecondApartAndNoDataGivesNoPoints() {
        SportDataItemManager manager = new SportDataItemManager(RuntimeEnvironment.getApplication());
        SportHistoryDetailDomain detail = new SportHistoryDetailDomain();
        detail.setDeviceName(WearGlobal.WATCH_DEVICE_NAME);
        manager.setHistoryDetail(detail);
        // 61 samples span 60 s; zeros run on to 301 s: 302 points
        assertEquals(302, manager.parseHeartRatePoints("[" + String.join(",", Collections.nCopies(61, "90")) + "]").size());
        // The literal text null must give an empty list rather than throw.
        assertEquals(0, manager.parseHeartRatePoints("null").size());
    }

    @Test
    public void aBandWorkoutWithHeartRatesListsItsMaxHeartRate() {
        SportDataItemManager manager = new SportDataItemManager(RuntimeEnvironment.getApplication());
        SportHistoryDetailDomain detail = new SportHistoryDetailDomain();
        detail.setDeviceName(WearGlobal.BAND_DEVICE_NAME);
        // The heart rates are put on the detail before setHistoryDetail, so the manager has them
        // when it builds its items.
        detail.setHeartRates("[90,120,150]");
        manager.setHistoryDetail(detail);
        // With three heart-rate samples on a band, the built items must include MAX_HEART.
        assertTrue(manager.buildDataItems(0).contains(SportDataItemManager.SportItemDataType.MAX_HEART));
    }
}
