/*
 * Opens the statistics screen for an air-conditioner remote that is built locally and never bound
 * through a vendor session, lets the main looper run the work queued during setup, and checks that
 * the newest toast is the common load-failure text.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AC energy statistics: a blaster that no vendor session holds has no cloud record, so the day total reports the load failure. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void statisticsOfARemoteNoSessionHoldsReportLoadFailure() {
        Device remote = new Device("AA:BB:CC:0F:00:03", "remote");
        remote.setDeviceType(DeviceType.AC_CONTROL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class)
                .putExtra("KEY_DEVICE", remote);
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        // Setup only queues part of the screen's work; idling the main looper runs it, so the
        // failure toast exists before the assertion reads it.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail),
                ShadowToast.getTextOfLatestToast());
    }
}
