/*
 * Opens the women's health reminder screen for a fixed user id and turns the main switch on. It
 * checks that both sub-reminder flags are saved under keys ending in that id, and that a second
 * copy of the screen shows both switched on. It then turns the start reminder off and the main
 * switch off. Both sub-switches must end unchecked and disabled, and all three stored flags must
 * be false. The user id lives in shared preferences, so the value found when the instance was
 * built is written back after the test.
 */
package com.lanmenix.link.settings.womenshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Women's health reminders: the app's main switch drives its two sub-switches and is kept per user. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReminderActivityTest {

    /**
     * Captured before the test overwrites USER_ID; this is the empty string when no user was
     * stored.
     */
    private final String userId = SPUtils.get("USER_ID", "");

    @After
    public void restoreUser() {
        SPUtils.put("USER_ID", userId);
    }

    @Test
    public void appReminderKeepsItsSubRemindersOnAndOffClearsAndLocksThem() {
        // WorkManager.getInstance throws IllegalStateException until WorkManager has been
        // initialised. The provider is set up only in that case, so a later test in the same
        // process does not initialise it a second time.
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notStartedYet) {
            // the manifest's startup provider starts WorkManager once per process, as on a phone
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        SPUtils.put("USER_ID", "whr-user");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NotificationReminderActivity.class)
                .putExtra("device", new BleDevice("5A:E1:00:00:00:17", "watch"));
        ActivityController<NotificationReminderActivity> page =
                Robolectric.buildActivity(NotificationReminderActivity.class, start).setup();
        NotificationReminderActivity activity = page.get();
        SwitchButton main = activity.findViewById(R.id.sb_appreminder);
        SwitchButton start1 = activity.findViewById(R.id.sb_app_start_reminder);
        SwitchButton fertile = activity.findViewById(R.id.sb_app_remind_preganncy_start);

        // the main switch on: both sub-reminders on and kept, as the page opened again shows them
        main.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Reading with a default of false here, and true in the later checks, makes each assertion
        // fail when the key was never written, not only when it holds the wrong value.
        assertEquals(true, SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + "whr-user", false));
        assertEquals(true, SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + "whr-user", false));
        // A second controller built from the same intent reads the stored flags afresh, which
        // shows that the state outlives the first page's views. It is torn down at once, so only
        // the first page stays live for the rest of the test.
        ActivityController<NotificationReminderActivity> again =
                Robolectric.buildActivity(NotificationReminderActivity.class, start).setup();
        assertTrue(((SwitchButton) again.get().findViewById(R.id.sb_app_start_reminder)).isChecked()
                && ((SwitchButton) again.get().findViewById(R.id.sb_app_remind_preganncy_start)).isChecked());
        // The second page is destroyed before the remaining clicks, so only the first page's
        // switches react to them.
        again.pause().stop().destroy();

        // then the start reminder off and the main switch off
        start1.performClick();
        main.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // One false-only assertion covers four conditions: neither sub-switch is checked and
        // neither is enabled.
        assertFalse(start1.isChecked() || fertile.isChecked() || start1.isEnabled() || fertile.isEnabled());
        assertEquals(false, SPUtils.get("WOMENSHEALTH_APP_NOTICE" + "whr-user", true));
        assertEquals(false, SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + "whr-user", true));
        assertEquals(false, SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + "whr-user", true));
        // The first page's controller is torn down only here, after the preference checks, because
        // its switches were used until now.
        page.pause().stop().destroy();
    }
}
