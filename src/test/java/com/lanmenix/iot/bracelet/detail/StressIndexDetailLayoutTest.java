/*
 * Hosts StressIndexDetailLayout in a plain themed Activity. It builds a day summary with
 * ObjectUtil.buildStressIndexSummary from a stress record whose items are an empty JSON array,
 * then binds that summary to the layout. The test checks that the detail group is gone and the
 * empty view is shown.
 */
package com.lanmenix.iot.bracelet.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.entity.vo.StressIndexDetailVO;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.domain.StressIndexDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Stress detail page: a day whose stress record holds no readings (as a watch sync stores it)
 * shows the page's no-data view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StressIndexDetailLayoutTest {

    @Test
    public void aDayWithNoReadingsShowsNoData() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, which creates the activity; the layout built on it below
        // inflates its views in that theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            StressIndexDetailLayout layout = new StressIndexDetailLayout(controller.get(), StressIndexDetailLayout.StyleMode.MODE_OLD);
            layout.setNoDataTip(R.string.band_day_no_data_tip);
            StressIndexDomain domain = new StressIndexDomain();
            // An empty JSON array is a record that exists but holds no readings.
            domain.setItems("[]");
            // Five axis labels from 00:00 to 24:00 in six-hour steps; the date string names the
            // day being summarized.
            StressIndexDetailVO day = ObjectUtil.buildStressIndexSummary(false, domain, "2024-05-01",
                    Arrays.asList("00:00", "06:00", "12:00", "18:00", "24:00"));

            layout.bindData(day, 0);

            assertEquals(View.GONE, layout.findViewById(R.id.ll_detail).getVisibility());
            assertEquals(View.VISIBLE, layout.findViewById(R.id.view_empty).getVisibility());
        } finally {
            controller.pause().stop().destroy();
            // Idling after destroy runs the work that teardown queued on the main looper, so it
            // does not run during the next test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
