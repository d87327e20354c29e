/*
 * Starts LegalInfoActivity with a watch passed in the "target_device" extra, checks that the data
 * permission row is visible, then clicks the privacy policy row. The next started activity has to
 * be WebViewActivity with INTENT_DATA_KEY set to 2.
 */
package com.lanmenix.link.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.link.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Legal pages of a device: a watch keeps its data permission row and opens the app's privacy policy (type 2). */
@RunWith(RobolectricTestRunner.class)
public class LegalInfoActivityTest {

    @Test
    public void watchOpensThePrivacyPolicyPage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LegalInfoActivity.class)
                .putExtra("target_device", new BleDevice("5A:E1:00:00:00:18", "Watch 3"));
        LegalInfoActivity activity = Robolectric.buildActivity(LegalInfoActivity.class, start).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_permission).getVisibility());
        activity.findViewById(R.id.privacy_policy).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail visibly, instead of reading as 0.
        assertEquals(2, next.getIntExtra("INTENT_DATA_KEY", -1));
    }
}
