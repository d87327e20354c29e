/*
 * Drives CountDownActivity, the countdown page of an AC remote, on Robolectric. A bare remote that
 * no vendor session holds only produces a save-failure toast when its switch is tapped. The other
 * tests bind a remote in a TuyaHomeListSupport home, open the page with the extras the home's
 * first row hands over, and tap the switch and a preset row; the first of them reads the countdown
 * back from the remote's data point 2 through the Tuya SDK data instance. The home is ended in
 * finally, so a failed assertion does not leave it running for the next test. Reopening the page
 * with the same intent must show the stored countdown and leave the data point unchanged.
 */
package com.lanmenix.iot.airconditionercontrol.activity.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.vendor.tuya.common.TuyaHomeListSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * AC remote countdown: switching it on sends the first preset to the vendor, a preset row its own, and the page opened
 * again shows the running countdown without sending it; a remote no session holds reports the save failure.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {

    @Test
    public void countdownOnARemoteNoSessionHoldsReportsSaveFailure() {
        // This remote is never bound in a home, so no session holds it.
        Device remote = new Device("AA:BB:CC:0F:00:01", "remote");
        remote.setDeviceType(DeviceType.AC_CONTROL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountDownActivity.class)
                .putExtra("KEY_DEVICE", remote);
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();

        ((ItemCommonToggleLayout) activity.findViewById(com.lanmenix.R.id.item_downcount)).getSwitchButton().performClick();
        // The toast is posted to the main looper, which has to be idled before its text can be
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.lanmenix.iot.common.R.string.realme_common_save_fail),
                ShadowToast.getTextOfLatestToast());
    }

    /** The page's preset row at this index (10, 20, 30, 60 minutes). */
    private static View preset(CountDownActivity page, int index) {
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView create its rows;
        // without a layout, getChildAt can return null. Index 2 is the 30-minute row.
        RecyclerView presets = page.findViewById(com.lanmenix.R.id.recyclerView);
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1920);
        return presets.getChildAt(index);
    }

    @Test
    public void presetOnARemoteOfTheHomeIsShownNotSentWhenThePageIsReopened() throws Exception {
        TuyaHomeListSupport home = new TuyaHomeListSupport().start();
        try {
            Map<String, Object> dps = new HashMap<>();
            // Data point 2 starts at 0, so any other value read later was sent by the page.
            dps.put("2", 0);
            // This device id is the one sent() reads.
            home.bind("ir-blaster-cd", "AA:BB:CC:0F:02:03", DeviceType.AC_CONTROL, "remote", dps);
            // the remote home hands its own extras to the countdown page
            Intent page = new Intent(RuntimeEnvironment.getApplication(), CountDownActivity.class)
                    .putExtras(home.tapFirstRow());
            ActivityController<CountDownActivity> first = Robolectric.buildActivity(CountDownActivity.class, page).setup();
            View toggle = ((ItemCommonToggleLayout) first.get().findViewById(com.lanmenix.R.id.item_downcount)).getSwitchButton();
            assertTrue(toggle.isShown() && toggle.isEnabled());
            toggle.performClick();
            // Switching on sends the first preset, 10 minutes: 10 × 60 = 600 seconds.
            assertEquals(600, sent());
            View thirty = preset(first.get(), 2);
            assertTrue(thirty.isShown() && thirty.isEnabled());
            thirty.performClick();
            // The third row, 30 minutes, sends 30 × 60 = 1800 seconds.
            assertEquals(1800, sent());
            // The first page is fully destroyed before reopening, so the second page can learn the
            // countdown only from the remote.
            first.pause().stop().destroy();

            ActivityController<CountDownActivity> again = Robolectric.buildActivity(CountDownActivity.class, page).setup();
            // The value is still 1800; had reopening sent the first preset again, it would read
            // 600.
            assertEquals(1800, sent());
            assertTrue(((ItemCommonToggleLayout) again.get().findViewById(com.lanmenix.R.id.item_downcount)).isChecked());
            // The selection mark must sit on the 30-minute row.
            assertTrue(preset(again.get(), 2).findViewById(com.lanmenix.R.id.iv_item_select).isSelected());
            again.pause().stop().destroy();
        } finally {
            home.end();
        }
    }

    @Test
    public void presetTapShowsItsDurationInTheDescription() throws Exception {
        TuyaHomeListSupport home = new TuyaHomeListSupport().start();
        try {
            Map<String, Object> dps = new HashMap<>();
            dps.put("2", 0);
            // This remote has a different id from the first test's, and sent() reads only
            // ir-blaster-cd, so this test checks the text, not the data point.
            home.bind("ir-blaster-cd2", "AA:BB:CC:0F:02:04", DeviceType.AC_CONTROL, "remote", dps);
            Intent page = new Intent(RuntimeEnvironment.getApplication(), CountDownActivity.class)
                    .putExtras(home.tapFirstRow());
            ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class, page).setup();
            View toggle = ((ItemCommonToggleLayout) controller.get().findViewById(com.lanmenix.R.id.item_downcount)).getSwitchButton();
            assertTrue(toggle.isShown() && toggle.isEnabled());
            toggle.performClick();
            View thirty = preset(controller.get(), 2);
            assertTrue(thirty.isShown() && thirty.isEnabled());
            thirty.performClick();

            // the line under the switch tells the duration just picked, not the first preset's
            TextView desc = controller.get().findViewById(com.lanmenix.R.id.tv_downcount_desc);
            assertTrue(desc.isShown());
            // A quantity of 30 picks the plural form, and the second 30 fills it in.
            assertEquals(controller.get().getResources().getQuantityString(
                    com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_open, 30, 30), desc.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            home.end();
        }
    }

    /** The countdown the remote holds (its data point 2), in seconds. */
    private static int sent() {
        // Reading the value as a Number covers whichever numeric type the data-point map holds,
        // before it is taken as an int.
        return ((Number) TuyaHomeSdk.getDataInstance().getDps("ir-blaster-cd").get("2")).intValue();
    }
}
