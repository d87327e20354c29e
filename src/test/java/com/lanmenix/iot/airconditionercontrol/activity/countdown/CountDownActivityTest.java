package com.lanmenix.iot.airconditionercontrol.activity.countdown;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AC remote countdown: switching it on sends the first preset to the vendor; a remote no session holds reports the save failure. */
@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {

    @Test
    public void countdownOnARemoteNoSessionHoldsReportsSaveFailure() {
        Device remote = new Device("AA:BB:CC:0F:00:01", "remote");
        remote.setDeviceType(DeviceType.AC_CONTROL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountDownActivity.class)
                .putExtra("KEY_DEVICE", remote);
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();

        ((ItemCommonToggleLayout) activity.findViewById(com.lanmenix.R.id.item_downcount)).getSwitchButton().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.lanmenix.iot.common.R.string.realme_common_save_fail),
                ShadowToast.getTextOfLatestToast());
    }
}
