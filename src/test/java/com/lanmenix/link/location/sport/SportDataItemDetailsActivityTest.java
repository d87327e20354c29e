package com.lanmenix.link.location.sport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.link.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A workout detail's heart-zone page (opened from the detail screen): a wearable's zones (V3)
 * start with the soothing zone up to 50%; other devices' zones (V1) have no soothing row and the
 * top zone starts at 85%.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDataItemDetailsActivityTest {

    private static SportDataItemDetailsActivity open(String heartType) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SportDataItemDetailsActivity.class,
                SportDataItemDetailsActivity.Companion.createHeartZoneIntent(context, heartType,
                        new SportHistoryDetailDomain())).setup().get();
    }

    @Test
    public void heartZonesFollowTheDeviceKind() {
        SportDataItemDetailsActivity wear = open("V3");
        assertEquals(View.VISIBLE, wear.findViewById(R.id.soothingPerCent).getVisibility());
        SportDataItemDetailsActivity other = open("V1");
        assertEquals(View.GONE, other.findViewById(R.id.soothingPerCent).getVisibility());
        assertEquals("75%-84%", ((android.widget.TextView) other.findViewById(R.id.AnaerobicPercent)).getText().toString());
    }
}
