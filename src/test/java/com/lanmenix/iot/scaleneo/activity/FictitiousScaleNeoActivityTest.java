package com.lanmenix.iot.scaleneo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.scaleneo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The demo (virtual) scale: sample readings are listed; the record tab is not offered. */
@RunWith(RobolectricTestRunner.class)
public class FictitiousScaleNeoActivityTest {

    @Test
    public void demoScaleListsSampleReadingsAndKeepsRecordTabClosed() {
        Device scale = new Device(Device.VIRTUAL_MAC, "demo scale");
        scale.setDeviceType(DeviceType.SMART_SCALE_NEO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FictitiousScaleNeoActivity.class)
                .putExtra("KEY_DEVICE", scale);
        FictitiousScaleNeoActivity activity =
                Robolectric.buildActivity(FictitiousScaleNeoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(15, list.getAdapter().getItemCount());

        ((RadioButton) activity.findViewById(R.id.rbRecord)).setChecked(true);
        assertTrue(((RadioButton) activity.findViewById(R.id.rbMeasurement)).isChecked());
    }
}
