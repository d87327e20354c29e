/*
 * Checks that the other-apps reminder list keeps a watch's stored picks when a list row is
 * recycled. The test registers two launchable packages, marks the app's notification service as
 * enabled, stores one package as picked under the watch's MAC, and opens the screen for that
 * watch. Once the list fills, it binds the picked app's row and hands that same view back for the
 * other app, as a scrolling ListView would. The stored string must then be unchanged.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.entity.NoticeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The other-apps reminder page lists the phone's launchable apps with a switch each, checked for
 * the apps picked before; the picks are kept per watch.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolOtherMsgReminderActivityTest {

    /**
     * The picks are stored per watch under this MAC, and tearDown overwrites its entry so no later
     * test inherits this test's list.
     */
    private static final String MAC = "AA:BB:CC:DD:E6:01";
    private static final String PICKED = "com.example.alpha";
    private static final String OTHER = "com.example.beta";

    private Application app;
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The flag that connect returns is held until tearDown hands it back to restore.
        logging = DataProcessTestSupport.connect(app);
    }

    @After
    public void tearDown() {
        SPForUser.setOtherMsgReminder(MAC, "");
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void aRowReusedForAnotherAppKeepsThePickOfTheAppItShowedBefore() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (String pkg : new String[] {PICKED, OTHER}) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
        // Lists the app's notification service in Android's enabled-listener setting, as when
        // notification access has been granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.lanmenix.link.service.IntelligentNotificationService");
        // The picks are stored as a JSON array of package names, and the final assertion compares
        // against this exact string.
        SPForUser.setOtherMsgReminder(MAC, "[\"" + PICKED + "\"]");
        ActivityController<CoolOtherMsgReminderActivity> controller = Robolectric.buildActivity(CoolOtherMsgReminderActivity.class,
                new Intent().putExtra("KEY_DEVICE", new BleDevice(MAC, "Demo Watch")));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            ListView list = controller.setup().get().findViewById(R.id.listView);
            ListAdapter adapter = list.getAdapter();
            // the apps load on a worker thread and are handed back to the main looper
            for (int i = 0; i < 250 && adapter.getCount() == 0; i++) {
                // Each round sleeps 20 ms and runs whatever the worker has posted to the main
                // looper, for at most 250 rounds (about 5 seconds); the loop ends as soon as the
                // adapter has rows.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            int picked = position(adapter, PICKED);
            int other = position(adapter, OTHER);
            // what the list does on a scroll: the picked app's row is given back for the other app
            View row = adapter.getView(picked, null, list);
            // Binding the recycled view to the other app must not count as a change to the picked
            // app's switch, so the stored string has to equal what was set before the screen
            // opened.
            adapter.getView(other, row, list);
            assertEquals("[\"" + PICKED + "\"]", SPForUser.getOtherMsgReminder(MAC));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static int position(ListAdapter adapter, String pkg) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (pkg.equals(((NoticeBean) adapter.getItem(i)).getPkgName())) {
                return i;
            }
        }
        // Fails the test with the package name when no row carries it; the return after it exists
        // only to satisfy the compiler.
        assertTrue(pkg + " is not listed", false);
        return -1;
    }
}
