/*
 * Opens the sex-selection screen with the analytics flag off and clicks the female option. It then
 * checks that the next started intent carries the birthday action and resolves to
 * SetBirthdayActivity through the package manager. The flag is a static field that other tests
 * share, so its value is captured when the test instance is built and written back afterwards.
 */
package com.lanmenix.link.settings.userinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.BleDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** First-time body data: a tap on a gender hands on, by the chain's action, to the birthday screen. */
@RunWith(RobolectricTestRunner.class)
public class SetSexActivityTest {

    /**
     * This is read when JUnit builds the instance, before the test changes the flag, so restore
     * puts back whatever value the other tests run with.
     */
    private final boolean analytics = BusImpl.analyticsEnabled;

    @After
    public void restore() {
        BusImpl.analyticsEnabled = analytics;
    }

    @Test
    public void pickingAGenderOpensTheBirthdayScreen() {
        BusImpl.analyticsEnabled = false; // the presenter's local-only path (no profile server)
        BleDevice device = new BleDevice("5A:E1:00:00:00:16", "watch");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetSexActivity.class)
                .putExtra("INTENT_DATA_KEY", device.getMac()).putExtra("KEY_DEVICE", device);
        SetSexActivity activity = Robolectric.buildActivity(SetSexActivity.class, start).setup().get();

        activity.findViewById(R.id.rb_female).performClick();
        // Runs the work the click posted to the main looper; without this, getNextStartedActivity
        // can still return null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanmenix.iot.ACTION_SET_BIRTHDAY", next.getAction());
        // Resolving the intent through the package manager checks that the manifest routes the
        // action to the birthday screen. The intent itself may name no component, so comparing
        // component names would not prove this.
        ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
        assertEquals(SetBirthdayActivity.class.getName(), target.activityInfo.name);
    }
}
