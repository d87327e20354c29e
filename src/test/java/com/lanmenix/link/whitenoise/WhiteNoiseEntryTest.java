/*
 * Checks that, with the user signed in, tapping the health tab's listen icon on the main screen
 * starts the white noise activity and that this activity sets up. Before each test, the setup
 * prepares what the main screen needs under Robolectric: the data process connection, ARouter's
 * static context, WorkManager, a bound remote event service, and a server URL that nothing
 * answers. tapListen opens the main screen, switches tabs, drains the starts caused by opening,
 * sets the login cache and only then taps, so the captured Intent comes from the tap. After each
 * test, the screens are closed and the login cache, the property and the data process are
 * restored.
 */
package com.lanmenix.link.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.health.HealthFragment;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Job 8: signed in, the health tab's listen icon opens white noise by its route, and the page comes up. */
@RunWith(RobolectricTestRunner.class)
public class WhiteNoiseEntryTest {
    /**
     * Keeps track of the main screens this test opens, so restore can close all of them.
     */
    private final MainScreens mainScreens = new MainScreens();
    /**
     * Value returned by connect, handed back to restore so the earlier setting returns.
     */
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps its context in a static mContext field of each of these two classes. Both
        // are pointed at this test's application.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // Removing this proxy from ARouter's provider cache means an instance kept by an earlier
        // test in the same JVM is not reused.
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse")
                .getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).remove(
                com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy.class);
        // getInstance throws IllegalStateException while WorkManager is not initialised. In that
        // case the androidx startup provider is run to initialise it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // The remote event service is created directly and its binder is registered with the
        // shadow application, so bindService for this Intent connects to that binder.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // the white noise page asks the servers: this machine's (nothing listens there)
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://localhost:1/");
    }

    @After
    public void restore() throws Exception {
        mainScreens.closeAll();
        // Passing null clears the cached login state so it is read afresh.
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Writes the helper's loginStateCache field directly: TRUE or FALSE fixes the state, and null
     * clears it.
     */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    /** Opens the health tab, then taps its listen icon with the given login state (the state the tap reads). */
    private Intent tapListen(Boolean loginState) throws Exception {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_health_all).performClick();
        ShadowLooper.idleMainLooper();
        // Each loop drains one queue of recorded starts until it is empty, first the
        // application's, then the activity's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same for the activity's own starts
        }
        // The login state is set only after opening, so the main screen's own start does not see
        // it and the tap reads this value.
        signedIn(loginState);
        HealthFragment health = (HealthFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_health");
        health.getView().findViewById(R.id.iv_listen).performClick();
        Intent started = null;
        // The start may be recorded on the activity or on the application, so both are polled, for
        // up to 100 rounds with a 20 ms sleep when neither has one.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            if (started == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void listenWhileSignedInOpensWhiteNoise() throws Exception {
        Intent next = tapListen(Boolean.TRUE);
        assertEquals(WhiteNoiseActivity.class.getName(), next.getComponent().getClassName());
        // This setup() only shows that the white noise page can be created, started and resumed
        // while its server is unreachable.
        Robolectric.buildActivity(WhiteNoiseActivity.class, next).setup();
    }
}
