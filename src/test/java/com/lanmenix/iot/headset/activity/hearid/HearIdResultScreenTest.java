/*
 * Opens the hear-ID result screen with a stored record in its extras, then waits up to 10 s of
 * real time for the view model to publish both ears' radar data. It checks six spokes per ear and
 * that the chart holds both data sets. The left spokes must each be 10 within 0.01, and every
 * right spoke must stay under 9.9.
 */
package com.lanmenix.iot.headset.activity.hearid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 6: the hear-ID result screen, opened as the record list opens it, draws the stored record's ear curves on the radar chart. Each curve is
 * pink-noise/ear-noise pairs (freqType 2); the ear's response at the six key frequencies becomes the spokes:
 * a flat response (ear = pink) reaches the top of the scale (10), a quieter ear (half amplitude, -6 dB) lies below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HearIdResultScreenTest {
    private static final String MAC = "11:22:33:44:55:E6";

    @Test
    public void storedRecordCurvesAreDrawnOnTheRadar() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Device device = new Device(MAC, "buds");
        // The two hearing curves differ only in their fourth value, 1 versus 0.5.
        HearIdDetectionDataWrapper data = new HearIdDetectionDataWrapper(
                Collections.singletonList(new HearIdEnhanceInfo(HeadsetRole.LEFT_EAR, 1, 3)), 1, 0, 2,
                Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f), Arrays.asList(1f, 0f, 0f, 0.5f, 0f, 0f));
        // The name is null, and unlike the golden screen's records, no ear-scan curves or sampling
        // frequency are set.
        HearIdDetectionInfo record = new HearIdDetectionInfo("2306", "record", null, MAC, 0L, "1", data);
        // Extras: the device, the record's uid as detection_id, just_detecting false, and the
        // record itself.
        Intent intent = new Intent(app, HearIdDetectionCompleteActivity.class)
                .putExtra("KEY_DEVICE", device).putExtra("detection_id", record.getUid())
                .putExtra("just_detecting", false).putExtra("detection_info", record);
        ActivityController<HearIdDetectionCompleteActivity> controller =
                Robolectric.buildActivity(HearIdDetectionCompleteActivity.class, intent).setup();

        HearIdDetectionCompleteViewModel model = controller.get().getViewModel();
        // the curves are computed off the main thread: wait in real time, running the main looper
        long end = System.currentTimeMillis() + 10_000;
        // Loops until both ears have data or the deadline passes; on timeout the reads below fail
        // with a NullPointerException.
        while (System.currentTimeMillis() < end && (model.getLeftRadarDataSetLiveData().getValue() == null
                || model.getRightRadarDataSetLiveData().getValue() == null)) {
            Thread.sleep(20);
            // Runs what the background work posted to the main thread, where LiveData values are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<RadarEntry> left = model.getLeftRadarDataSetLiveData().getValue().getSecond();
        List<RadarEntry> right = model.getRightRadarDataSetLiveData().getValue().getSecond();
        assertEquals(6, left.size());
        assertEquals(6, right.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(10f, left.get(i).getY(), 0.01f);
            // The 9.9 bound only requires the quieter ear to sit below the top of the scale,
            // without fixing its exact value.
            assertTrue(right.get(i).getY() < 9.9f);
        }
        RadarData radar = ((RadarChart) controller.get().findViewById(R.id.radar_chart)).getData();
        // The chart must have data before its data sets can be searched.
        assertNotNull(radar);
        assertTrue(radar.getDataSets().contains(model.getLeftRadarDataSetLiveData().getValue().getFirst()));
        assertTrue(radar.getDataSets().contains(model.getRightRadarDataSetLiveData().getValue().getFirst()));
        controller.pause().stop().destroy();
    }
}
