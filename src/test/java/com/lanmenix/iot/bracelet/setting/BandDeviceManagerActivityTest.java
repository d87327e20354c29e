/*
 * Drives the watch settings home screen under Robolectric. Before each test,
 * DataProcessTestSupport connects the background data process, and afterwards its logging state is
 * restored. One test navigates the home route for the demo watch, catches the intent ARouter
 * starts and builds the activity from it. It then checks the MAC text, the device-state fragment
 * and the hidden activation row. The other test builds the screen directly and drives its sync
 * callback: progress keeps the loading dialog up, and progress -1 dismisses it.
 */
package com.lanmenix.iot.bracelet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3, from the started program: the watch home route (/bracelet/HOME) of the demo watch goes
 * past the consent gate to the watch settings home, which shows the watch's MAC and puts the
 * device state panel (/bracelet/VIEW_WATCH_STATE) in its frame (a routed androidx fragment: needs the
 * jetified ARouter that tools/android_build.py writes).
 */
@RunWith(RobolectricTestRunner.class)
public class BandDeviceManagerActivityTest {

    private Application app;
    /**
     * Value returned by connect and handed back to restore in tearDown.
     */
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
    }

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void watchHomeRouteOpensTheSettingsHomeWithItsStatePanel() throws Exception {
        ARouter.getInstance().build("/bracelet/HOME")
                .withSerializable("KEY_DEVICE", new BleDevice(Device.VIRTUAL_MAC, "Demo Watch")).navigation(app);
        // The interceptors run on ARouter's executor; the start is posted back to the main looper.
        Intent intent = null;
        // Polls up to 100 times: idle the main looper, take the next started activity, sleep 20
        // ms. That is about 2 seconds. If intent is still null, the getComponent call below
        // throws.
        for (int i = 0; i < 100 && intent == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(BandDeviceManagerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BandDeviceManagerActivity> controller =
                Robolectric.buildActivity(BandDeviceManagerActivity.class, intent);
        // The theme is set before setup because AppCompat screens need an AppCompat theme when
        // their views are created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            BandDeviceManagerActivity activity = controller.get();
            // Runs posted work, such as fragment transactions, before the views are inspected.
            ShadowLooper.idleMainLooper();
            assertEquals(Device.VIRTUAL_MAC, ((TextView) activity.findViewById(R.id.tv_SnCodeLayout_state)).getText().toString());
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_devicestate));
            // a demo watch has no activation time row
            assertEquals(View.GONE, activity.findViewById(R.id.cl_activation_time).getVisibility());
        } finally {
            // Takes the activity through the rest of its lifecycle even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rebootSyncProgressKeepsTheLoadingDialogAndAFailureClosesIt() {
        // Built directly with the device extra, without going through the router.
        ActivityController<BandDeviceManagerActivity> controller = Robolectric.buildActivity(BandDeviceManagerActivity.class,
                new Intent().putExtra("KEY_DEVICE", new BleDevice(Device.VIRTUAL_MAC, "Demo Watch")));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            BandDeviceManagerActivity activity = controller.setup().get();
            ShadowLooper.idleMainLooper();
            // Progress values of 10 and then 50 should bring up a LoadingDialog and leave it
            // showing.
            activity.syncCallback.onSyncProgress(10);
            activity.syncCallback.onSyncProgress(50);
            ShadowLooper.idleMainLooper();
            Dialog loading = loadingDialog();
            assertTrue(loading != null && loading.isShowing());
            // syncData reports a sync that cannot run as progress -1
            activity.syncCallback.onSyncProgress(-1);
            ShadowLooper.idleMainLooper();
            // The same dialog instance must now be dismissed.
            assertFalse(loading.isShowing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Scans the dialogs Robolectric recorded as shown and returns the first LoadingDialog, or null
     * if none was shown.
     */
    private static Dialog loadingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                return dialog;
            }
        }
        return null;
    }
}
