/*
 * Opens the golden hearing result screen with the extras the golden list uses, then polls the view
 * model until both radar data sets arrive. The first test supplies hearing curves, ear-scan curves
 * and a 44100 sampling frequency, and checks the left ear against the quieter right ear at each of
 * six spokes and that both sets are on the chart. The second supplies only ear-scan curves: the
 * error layout shows at once, and a hearing-curve packet pushed afterwards through CallbackManager
 * still ends in the empty state. Each test connects DataProcessTestSupport, and the @After method
 * restores it.
 */
package com.lanmenix.iot.headset.activity.goldenhearid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 6: the golden hearing result screen, opened as the golden record list opens it, shows the record's name and
 * draws each ear from its hearing curve merged with its ear-scan curve (pink-noise/ear-noise pairs, freqType 2, at the
 * record's sampling frequency): with a flat ear scan, the flat left ear lies above the quieter (half amplitude) right ear
 * at every key frequency.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoldenHearingResultScreenTest {
    private static final String MAC = "11:22:33:44:55:E7";
    /**
     * Holds the value DataProcessTestSupport.connect returned, which restore gets back after each
     * test.
     */
    private boolean logging;

    @After
    public void restore() {
        // Runs after every test, passed or failed.
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void storedGoldenRecordIsDrawnWithItsEarScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // the screen stores the record's enhance description id it looks up (data process)
        logging = DataProcessTestSupport.connect(app);
        Device device = new Device(MAC, "buds");
        // The left and right hearing curves differ only in their fourth value, 1 versus 0.5; that
        // difference makes the right ear the quieter one.
        HearIdDetectionDataWrapper data = new HearIdDetectionDataWrapper(
                Collections.singletonList(new HearIdEnhanceInfo(HeadsetRole.LEFT_EAR, 1, 3)), 1, 0, 2,
                Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f), Arrays.asList(1f, 0f, 0f, 0.5f, 0f, 0f));
        // Both sides get the same ear-scan curve, so any left-right difference in the result comes
        // from the hearing curves alone.
        data.setMLeftEarScanFrequencyCurveData(Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f));
        data.setMRightEarScanFrequencyCurveData(Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f));
        // The second test leaves this unset, together with the hearing curves.
        data.setMSamplingFrequency(44100);
        // The uid "2307" is also sent as the detection_id extra, and "Golden E7" is the name the
        // screen is expected to show.
        HearIdDetectionInfo record = new HearIdDetectionInfo("2307", "record", "Golden E7", MAC, 0L, "1", data);
        // the extras of the golden list's openDetectionList
        Intent intent = new Intent(app, GoldenHearIdDetectionCompleteActivity.class)
                .putExtra("KEY_DEVICE", device).putExtra("detection_id", record.getUid())
                .putExtra("just_detecting", false).putExtra("detection_info", record);
        ActivityController<GoldenHearIdDetectionCompleteActivity> controller =
                Robolectric.buildActivity(GoldenHearIdDetectionCompleteActivity.class, intent).setup();
        GoldenHearIdDetectionCompleteActivity screen = controller.get();
        assertEquals("Golden E7", ((TextView) screen.findViewById(R.id.detection_name)).getText().toString());
        // With a complete record the error layout stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.error_layout).getVisibility());

        GoldenHearIdDetectionCompleteViewModel model = screen.getViewModel();
        // the curves are computed off the main thread: wait in real time, running the main looper
        long end = System.currentTimeMillis() + 20_000;
        // Bounded at 20 s; on timeout getValue() is still null and the lines below fail with a
        // NullPointerException rather than an assertion.
        while (System.currentTimeMillis() < end && (model.getLeftRadarDataSetLiveData().getValue() == null
                || model.getRightRadarDataSetLiveData().getValue() == null)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<RadarEntry> left = model.getLeftRadarDataSetLiveData().getValue().getSecond();
        List<RadarEntry> right = model.getRightRadarDataSetLiveData().getValue().getSecond();
        // Six entries per ear, one for each key-frequency spoke.
        assertEquals(6, left.size());
        assertEquals(6, right.size());
        for (int i = 0; i < 6; i++) {
            // Strictly greater at every spoke, not just on average.
            assertTrue(left.get(i).getY() > right.get(i).getY());
        }
        RadarData radar = ((RadarChart) screen.findViewById(R.id.radar_chart)).getData();
        // The first element of each LiveData pair is the data set; the chart's data must contain
        // both sets.
        assertTrue(radar.getDataSets().contains(model.getLeftRadarDataSetLiveData().getValue().getFirst()));
        assertTrue(radar.getDataSets().contains(model.getRightRadarDataSetLiveData().getValue().getFirst()));
        controller.pause().stop().destroy();
    }

    @Test
    public void hearingCurvesForARecordWithoutSamplingFrequencyShowRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        logging = DataProcessTestSupport.connect(app);
        Device device = new Device(MAC, "buds");
        // a stored record with its ear-scan curves but neither hearing curves nor sampling frequency
        HearIdDetectionDataWrapper data = new HearIdDetectionDataWrapper(
                Collections.singletonList(new HearIdEnhanceInfo(HeadsetRole.LEFT_EAR, 1, 3)), 1, 0, 2, null, null);
        data.setMLeftEarScanFrequencyCurveData(Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f));
        data.setMRightEarScanFrequencyCurveData(Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f));
        HearIdDetectionInfo record = new HearIdDetectionInfo("2308", "record", "Golden E8", MAC, 0L, "1", data);
        Intent intent = new Intent(app, GoldenHearIdDetectionCompleteActivity.class)
                .putExtra("KEY_DEVICE", device).putExtra("detection_id", record.getUid())
                .putExtra("just_detecting", false).putExtra("detection_info", record);
        ActivityController<GoldenHearIdDetectionCompleteActivity> controller =
                Robolectric.buildActivity(GoldenHearIdDetectionCompleteActivity.class, intent).setup();
        GoldenHearIdDetectionCompleteActivity screen = controller.get();
        // The error layout is visible straight after setup, before any answer from the buds.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());

        // the buds answer the screen's request with the record's hearing curves
        CallbackManager.pushHearIdFreqPacket(device, new HearIdFreqPacket(MAC, 1, 1, 0, 2308, 1, 2,
                new ArrayList<>(Arrays.asList(1f, 0f, 0f, 1f, 0f, 0f)), new ArrayList<>(Arrays.asList(1f, 0f, 0f, 0.5f, 0f, 0f))));
        // The packet's 2308 matches the record's uid, and its two lists equal the first test's
        // hearing curves. Even with these curves delivered, the record still lacks a sampling
        // frequency, and the screen is expected to end with error_empty visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_empty).getVisibility());
        controller.pause().stop().destroy();
    }
}
