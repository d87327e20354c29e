/*
 * Robolectric tests for the outlet home screen and its countdown page. Two tests open the home
 * directly, the demo outlet through the ARouter device-home route and an unbound outlet through a
 * plain intent, and check the status text and OutletManager's power state after a tap. The other
 * two bind an outlet into a TuyaHomeListSupport fixture, open it from the home list and read data
 * point "9" from the SDK's data cache as the countdown the page sent, in seconds: the 30-minute
 * row gives 1800. The openCountDown, tapPreset, shownCountDown and sentCountDown helpers are
 * shared by these countdown tests, and each fixture test ends its home in a finally block.
 */
package com.lanmenix.iot.outlet.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaHomeListSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.countdown.CountDownActivity;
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
 * Outlet home (/smartsOutlet/HOME, as the device list's route picks it) with the demo outlet: the power button switches it
 * through OutletManager. An outlet of the vendor's home, opened from the home list: its countdown page sends the presets
 * and shows what the outlet reports.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletMainActivityTest {

    @Test
    public void powerButtonSwitchesTheDemoOutlet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Device outlet = new Device(Device.VIRTUAL_MAC, "demo outlet " + System.nanoTime());
        outlet.setDeviceType(DeviceType.SMART_OUTLET);
        // The same route the device list uses; navigation is given the application, so the started
        // intent lands on the application's shadow.
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", outlet).navigation(app);
        Intent intent = null;
        // Polls up to 300 times at 10 ms, about 3 s, idling the main looper each time so a start
        // that the router posted can happen.
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(OutletMainActivity.class.getName(), intent.getComponent().getClassName());
        OutletMainActivity activity = Robolectric.buildActivity(OutletMainActivity.class, intent).setup().get();
        // Idling lets posted state updates reach the status text before it is read.
        ShadowLooper.idleMainLooper();
        TextView status = activity.findViewById(R.id.tv_status);
        // The demo outlet starts powered on, so one tap must show the power-off text and leave the
        // button unselected.
        assertEquals(activity.getString(R.string.realme_outlet_power_on), status.getText().toString());

        activity.findViewById(R.id.iv_power).performClick();
        assertEquals(activity.getString(R.string.realme_outlet_power_off), status.getText().toString());
        assertFalse(activity.findViewById(R.id.iv_power).isSelected());
        assertFalse(OutletManager.getInstance().isDevicePowerOn(outlet));
    }

    @Test
    public void outletThatNoSessionHoldsShowsOfflineAndSendsNothing() {
        // A MAC that no fixture binds, opened by a direct intent that skips the router, so no
        // session holds the outlet.
        Device outlet = new Device("AA:BB:CC:0E:00:01", "outlet");
        outlet.setDeviceType(DeviceType.SMART_OUTLET);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletMainActivity.class)
                .putExtra("KEY_DEVICE", outlet);
        OutletMainActivity activity = Robolectric.buildActivity(OutletMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(R.string.realme_outlet_device_offline), status.getText().toString());

        activity.findViewById(R.id.iv_power).performClick();
        // The tap is refused with a toast that uses the same offline string, and the power state
        // stays off.
        assertEquals(activity.getString(R.string.realme_outlet_device_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(OutletManager.getInstance().isDevicePowerOn(outlet));
    }

    /** The countdown page, opened from the outlet home's countdown row. */
    private static ActivityController<CountDownActivity> openCountDown(OutletMainActivity outlet) {
        outlet.findViewById(R.id.ll_count_down).performClick();
        // Returns the controller rather than the activity, so callers can pause, stop and destroy
        // the page before opening it again.
        return Robolectric.buildActivity(CountDownActivity.class, shadowOf(outlet).getNextStartedActivity()).setup();
    }

    /** Taps the page's preset row at this index (10, 20, 30, 60 minutes), each row its own height. */
    private static void tapPreset(CountDownActivity page, int index) {
        RecyclerView presets = page.findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView has no child rows, and getChildAt would
        // return null.
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1920);
        // Rows are in preset order, so index 2 is the 30-minute row and index 3 the 60-minute row.
        View row = presets.getChildAt(index);
        assertTrue(row.isShown() && row.isEnabled());
        row.performClick();
    }

    private static String shownCountDown(CountDownActivity page, int minutes) {
        // minutes is passed twice: once to choose the plural form and once as the format argument.
        return page.getResources().getQuantityString(
                com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_close, minutes, minutes);
    }

    private static int sentCountDown(String devId) {
        // Cast through Number so the check works whichever numeric type the cache holds; the value
        // is seconds, for example 600 for 10 minutes.
        return ((Number) TuyaHomeSdk.getDataInstance().getDps(devId).get("9")).intValue();
    }

    @Test
    public void countdownPresetsReachTheOutletAndReopeningThePageKeepsThem() throws Exception {
        TuyaHomeListSupport home = new TuyaHomeListSupport().start();
        try {
            Map<String, Object> dps = new HashMap<>();
            dps.put("1", true);
            // Point "1" starts the outlet switched on and point "9" at 0 means no countdown is
            // running.
            dps.put("9", 0);
            home.bind("outlet-countdown", "5c:0e:00:02:07:31", DeviceType.SMART_OUTLET, "Desk plug", dps);
            Intent opened = home.tapFirstRow();
            assertEquals(OutletMainActivity.class.getName(), opened.getComponent().getClassName());
            ActivityController<OutletMainActivity> outlet = Robolectric.buildActivity(OutletMainActivity.class, opened).setup();

            // switched on (the first preset), then the 30-minute row: the outlet's report shows it
            ActivityController<CountDownActivity> page = openCountDown(outlet.get());
            View toggle = ((ItemCommonToggleLayout) page.get().findViewById(R.id.item_downcount)).getSwitchButton();
            assertTrue(toggle.isShown() && toggle.isEnabled());
            // Switching the countdown on sends the first preset, 10 minutes, so 10 × 60 = 600.
            toggle.performClick();
            assertEquals(600, sentCountDown("outlet-countdown"));
            tapPreset(page.get(), 2);
            // Row 2 is 30 minutes: 30 × 60 = 1800.
            assertEquals(1800, sentCountDown("outlet-countdown"));
            TextView shown = page.get().findViewById(R.id.tv_downcount_desc);
            assertEquals(shownCountDown(page.get(), 30), shown.getText().toString());
            // Back press, then a full teardown, so the next openCountDown builds a fresh page that
            // must read the state again.
            page.get().onBackPressed();
            page.pause().stop().destroy();

            // reopened (the row drops a second tap within half a second): the running countdown is
            // shown, not sent again; then the 60-minute row
            Thread.sleep(600);
            page = openCountDown(outlet.get());
            shown = page.get().findViewById(R.id.tv_downcount_desc);
            // Still 1800: opening the page again sent nothing and only showed the running
            // countdown.
            assertEquals(1800, sentCountDown("outlet-countdown"));
            assertEquals(shownCountDown(page.get(), 30), shown.getText().toString());
            tapPreset(page.get(), 3);
            // Row 3 is 60 minutes: 60 × 60 = 3600.
            assertEquals(3600, sentCountDown("outlet-countdown"));
            assertEquals(shownCountDown(page.get(), 60), shown.getText().toString());
            page.pause().stop().destroy();
            outlet.pause().stop().destroy();
        } finally {
            home.end();
        }
    }

    @Test
    public void reopenedPageShowsASixtyMinuteCustomCountdown() throws Exception {
        TuyaHomeListSupport home = new TuyaHomeListSupport().start();
        try {
            Map<String, Object> dps = new HashMap<>();
            dps.put("1", true);
            // The outlet reports 3600 s, the same 60 minutes as the saved custom value below.
            dps.put("9", 3600);
            home.bind("outlet-custom", "5c:0e:00:02:07:32", DeviceType.SMART_OUTLET, "Hall plug", dps);
            ActivityController<OutletMainActivity> outlet = Robolectric.buildActivity(OutletMainActivity.class, home.tapFirstRow()).setup();
            // a custom countdown of 60 minutes, as the page's time picker saves it
            SPUtils.put("timer_count_down", 60);
            SPUtils.put("countDownCustom", true);
            ActivityController<CountDownActivity> page = openCountDown(outlet.get());
            // The custom row's value must read as the plural minute string for 60.
            TextView custom = page.get().findViewById(R.id.item_custom).findViewById(R.id.tv_value);
            assertEquals(page.get().getResources().getQuantityString(
                    com.lanmenix.iot.common.R.plurals.realme_common_time_minute, 60, 60), custom.getText().toString());
            page.pause().stop().destroy();
            outlet.pause().stop().destroy();
        } finally {
            home.end();
        }
    }
}
