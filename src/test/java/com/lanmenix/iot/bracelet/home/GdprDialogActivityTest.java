/*
 * Tests the consent screen GdprDialogActivity, which shows its content in a GdprDialogFragment.
 * The first test routes through ARouter and polls until the bracelet interceptor's redirect starts
 * an activity. It then builds that activity from the captured intent and works the dialog: the
 * single legal link, the agree button that waits for the checkbox, and the stored consent flag,
 * read back through SPUtils under the key GdprUtils builds from the MAC. The other two tests build
 * the screen from an intent with the same extras and check back handling and a save-and-restore.
 * Each controller is torn down in finally.
 */
package com.lanmenix.iot.bracelet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.router.WatchRouterInterceptor;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Job 2 gate, from the started program: the watch home route (/bracelet/HOME) of a watch without
 * consent opens the consent page (/bracelet/GDPR). With no watch of the maker's own models (the
 * hidden brand matches none here) the page links only the info-protection text, as link type 9;
 * agreeing needs the box ticked, stores the watch's consent (its flag false) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprDialogActivityTest {

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds), draining the main looper each round;
     * returns null if nothing was started.
     */
    private static Intent nextStarted(Application app) throws InterruptedException {
        // The interceptors run on ARouter's executor; the start is posted back to the main looper.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(app).getNextStartedActivity();
            // The sleep gives the router's executor thread time to post the start to the main
            // looper.
            Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void watchHomeAsksForConsentFirstAndAgreeingStoresIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter makes its interceptors once a JVM: the bracelet one keeps the context of the test
        // that first routed; give it this test's application, as a fresh start would.
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        // The field is static, which is why get(null) reads it below.
        interceptors.setAccessible(true);
        for (Object interceptor : (List<?>) interceptors.get(null)) {
            if (interceptor instanceof WatchRouterInterceptor) {
                ((WatchRouterInterceptor) interceptor).init(app);
            }
        }
        BleDevice watch = new BleDevice("3A:7C:00:00:16:01", "Consent Watch");
        // Built before routing so the same consent entry can be read back after agreeing.
        String key = GdprUtils.buildDeviceInfoKey(watch.getMac());
        // KEY_DEVICE carries the watch into the route, and navigation(app) starts from the
        // application, so the start is recorded on the application's shadow.
        ARouter.getInstance().build("/bracelet/HOME").withSerializable("KEY_DEVICE", watch).navigation(app);
        Intent intent = nextStarted(app);
        // The route was redirected: the started activity is the consent screen, not the home
        // screen.
        assertEquals(GdprDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The requested route travels with the redirect as an extra.
        assertEquals("/bracelet/HOME", intent.getStringExtra("redirect_origin_path"));

        ActivityController<GdprDialogActivity> controller = Robolectric.buildActivity(GdprDialogActivity.class, intent);
        // Set before setup because AppCompat widgets need an AppCompat theme when the activity
        // creates its views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            // Runs the fragment transaction and dialog show posted during setup.
            ShadowLooper.idleMainLooper();
            DialogFragment dialog = null;
            // If no fragment is a GdprDialogFragment, dialog stays null and the next line throws.
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof GdprDialogFragment) {
                    dialog = (DialogFragment) f;
                }
            }
            // Views are looked up in the dialog's own window, not the activity's content.
            View layout = dialog.getDialog().getWindow().getDecorView();
            TextView legal = layout.findViewById(R.id.tv_legal);
            // Links are ClickableSpans in the TextView's Spanned text.
            ClickableSpan[] links = ((Spanned) legal.getText()).getSpans(0, legal.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            // onClick is called directly; no touch event is needed.
            links[0].onClick(legal);
            Intent web = Shadows.shadowOf(app).getNextStartedActivity();
            // The web page is started by action string rather than class, and INTENT_DATA_KEY
            // picks the text; 0, the default here, would mean the extra is missing.
            assertEquals("WebViewActivity", web.getAction());
            assertEquals(9, web.getIntExtra("INTENT_DATA_KEY", 0));

            View agree = layout.findViewById(R.id.positiveButton);
            // Agree starts disabled and is enabled only by ticking the box.
            assertFalse(agree.isEnabled());
            ((CheckBox) layout.findViewById(R.id.cb)).setChecked(true);
            assertTrue(agree.isEnabled());
            agree.performClick();
            // Runs whatever the click posted before the checks.
            ShadowLooper.idleMainLooper();
            // The default true is passed, so false can only come from a stored value.
            assertEquals(false, SPUtils.get(key, true));
            // isFinishing is true only if the click called finish.
            assertTrue(controller.get().isFinishing());
        } finally {
            // Takes the activity through the rest of its lifecycle even after a failed assertion.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void backLeavesTheConsentDialogOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly with the two extras the redirect adds, so routing is skipped.
        Intent intent = new Intent(app, GdprDialogActivity.class)
                .putExtra("KEY_DEVICE", new BleDevice("3A:7C:00:00:16:03", "Consent Watch"))
                .putExtra("redirect_origin_path", "/bracelet/HOME");
        ActivityController<GdprDialogActivity> controller = Robolectric.buildActivity(GdprDialogActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            ShadowLooper.idleMainLooper();
            Dialog dialog = null;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof GdprDialogFragment) {
                    // Keeps the Dialog itself for onBackPressed and isShowing.
                    dialog = ((DialogFragment) f).getDialog();
                }
            }
            // Only the two buttons end the consent; back neither closes it nor the screen.
            dialog.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(dialog.isShowing());
            assertFalse(controller.get().isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void turningTheScreenKeepsOneConsentDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GdprDialogActivity.class)
                .putExtra("KEY_DEVICE", new BleDevice("3A:7C:00:00:16:02", "Consent Watch"))
                .putExtra("redirect_origin_path", "/bracelet/HOME");
        ActivityController<GdprDialogActivity> first = Robolectric.buildActivity(GdprDialogActivity.class, intent);
        first.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        first.setup();
        ShadowLooper.idleMainLooper();
        Bundle state = new Bundle();
        // Saving state before teardown mimics a rotation; the bundle carries the fragment
        // manager's state.
        first.saveInstanceState(state).pause().stop().destroy();

        // The recreated screen gets back the dialog the system restores, and adds no second one.
        ActivityController<GdprDialogActivity> again = Robolectric.buildActivity(GdprDialogActivity.class, intent);
        again.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // setup(state) hands the bundle to onCreate, so the dialog fragment is restored from it.
        again.setup(state);
        try {
            ShadowLooper.idleMainLooper();
            // Counted rather than found, since two would mean the activity added a new dialog
            // beside the restored one.
            int dialogs = 0;
            for (Fragment f : again.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof GdprDialogFragment) {
                    dialogs++;
                }
            }
            assertEquals(1, dialogs);
        } finally {
            again.pause().stop().destroy();
        }
    }
}
