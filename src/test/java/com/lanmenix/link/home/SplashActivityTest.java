/*
 * Drives the splash screen under Robolectric through its first-run consent dialogs and checks
 * which screen it starts next. The before-method wipes the stored preferences, sets the first-run
 * and policy-version keys, resets MainActivity.created and binds the event bus service, so each
 * test's launch sees the same first-run state. The after-method hands the flag that connect
 * returned back to restore. launch sets up the activity and drains the main looper, press clicks a
 * button on the newest AlertDialog, and next reads the class of the activity the splash started.
 */
package com.lanmenix.link.home;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.settings.userinfo.InitRegionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Holds the value DataProcessTestSupport.connect returned, so the after-method can pass it
     * back to restore.
     */
    private boolean logging;

    @After
    public void restoreLogging() {
        DataProcessTestSupport.restore(logging);
    }


    /**
     * Each test starts as a fresh install in a fresh process (Robolectric keeps the preference
     * provider and the statics of an earlier test), and the app's event bus service answers its
     * bind, as on a phone.
     */
    @Before
    public void freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // The preference provider outlives a test, so its contents are cleared through the
        // multi-process store before the keys below are set again.
        MultiProcessSharedPreferences.getDefaultSharedPreferences(app).edit().clear().commit();
        // and through the path the splash reads (SPUtils), in case an earlier test's run left it elsewhere
        SPUtils.put("IS_FIRST_PERMISSION_KEY", true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
        // A static flag, so a value set by an earlier test in the same JVM would otherwise carry
        // over.
        MainActivity.created = false;
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service is created in-process and its binder captured, then registered with the
        // shadow application so a bindService for this intent connects to it.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs the activity through create, start and resume and makes its window visible;
        // the idle then runs whatever those steps posted to the main looper.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static AlertDialog press(int button) {
        // the splash's latest dialog: a screen of an earlier test may still show its own one late
        AlertDialog dialog = null;
        // Keeps the last AlertDialog in shown order, so a replacement dialog wins over the consent
        // one; if there is none, the assertion below fails with a NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                dialog = (AlertDialog) shown;
            }
        }
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Drains the looper so the click's effects, such as a new dialog or a started activity,
        // are in place before the caller checks.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String next(SplashActivity activity) {
        // Takes the next started intent off the shadow's queue; if the splash started nothing this
        // throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunConsentAgreedGoesToRegionPick() {
        SplashActivity splash = launch();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(InitRegionActivity.class.getName(), next(splash));
        // The default of true makes a missing key fail, so agreeing must store false.
        assertFalse(SPUtils.get("IS_FIRST_PERMISSION_KEY", true));
    }

    @Test
    public void refusingOffersLimitedModeWhichAlsoGoesToRegionPick() {
        SplashActivity splash = launch();
        Dialog consent = press(AlertDialog.BUTTON_NEGATIVE);
        // Refusing replaces the consent dialog with a second one; the second negative press below
        // is on that dialog.
        assertNotSame(consent, ShadowDialog.getLatestDialog());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(InitRegionActivity.class.getName(), next(splash));
    }

    @Test
    public void refusingThenExitEndsTheSplash() {
        SplashActivity splash = launch();
        press(AlertDialog.BUTTON_NEGATIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        // Exiting must leave the first run unrecorded.
        assertTrue(SPUtils.get("IS_FIRST_PERMISSION_KEY", true));
    }

    @Test
    public void laterRunGoesToMainActivity() {
        // Preset as a user who has already consented and has a stored region.
        SPUtils.put("IS_FIRST_PERMISSION_KEY", false);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "20231022");
        SPUtils.put("local_region", "IN");
        SplashActivity splash = launch();
        // A second drain runs messages that the first drain queued before the started screen is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), next(splash));
    }
}
