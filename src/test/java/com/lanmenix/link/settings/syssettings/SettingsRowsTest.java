/*
 * Checks that four rows of the settings hub each start a screen that can be built and set up.
 * Setup matches SettingsHubTest without the server or sign-in: data process link, ButterKnife
 * click filter reopened, remote event bus service bound. Teardown only restores logging. All four
 * rows are tapped in turn on one hub instance.
 */
package com.lanmenix.link.settings.syssettings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 10: the settings hub's rows open screens that come up (family card, personalisation, about, jurisdiction). */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    /**
     * The value connect returned, handed back to restore after the test.
     */
    private boolean logging;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ButterKnife's click filter stays shut when an earlier test's re-enable post was dropped with its looper.
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The static flag is set through a null instance, so taps made right after another test's
        // are not filtered out.
        clicks.setBoolean(null, true);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // Creates the event bus service here and hands its binder to bindService calls for the
        // same intent.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void restoreLogging() {
        DataProcessTestSupport.restore(logging);
    }

    @SuppressWarnings("unchecked")
    private static void opens(Activity hub, int row) throws ClassNotFoundException {
        hub.findViewById(row).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // The row's resource name is the failure message when the tap started nothing.
        assertNotNull(hub.getResources().getResourceEntryName(row), next);
        // Unchecked cast: a class that is not an Activity would fail only inside buildActivity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Robolectric.buildActivity(screen, next).setup();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity hub = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        // The same hub is reused. Each opens call pops its own started intent, so a row that
        // starts nothing fails even after earlier rows succeeded.
        opens(hub, R.id.itemFamilyCardSetting);
        opens(hub, R.id.ilPersonalization);
        opens(hub, R.id.item_about_link);
        opens(hub, R.id.item_jurisdiction);
    }
}
