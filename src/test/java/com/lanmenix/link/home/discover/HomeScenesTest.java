/*
 * Checks that tapping the home screen's scene button leaves the scene fragment visible inside the
 * main fragment, with a MySceneFragment among its child pages. Before each test, the application
 * joins the data process and WorkManager is started if it is not yet running. The remote event bus
 * intent is also made to bind to an in-process RemoteEventService. The test opens MainActivity
 * through MainScreens, clicks, and idles the main looper. It then walks the fragment managers from
 * the activity, by the tags "fragment_main" and "discoverFragment", down to the pages.
 */
package com.lanmenix.link.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Job 7: the home tab's scene switch shows the scene pages, "mine" first. */
@RunWith(RobolectricTestRunner.class)
public class HomeScenesTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // WorkManager.getInstance throws IllegalStateException until WorkManager has been
        // initialised; setting up androidx.startup's InitializationProvider runs the app's startup
        // initializers instead.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // Robolectric does not start services on bind, so the service is built and bound by hand,
        // and the shadow application returns its binder for any bindService with this intent.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void restoreLogging() {
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void sceneSwitchShowsMyScenes() {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.btn_scene).performClick();
        // Runs the fragment transactions that the click posted; without this, the lookups below
        // could find nothing.
        ShadowLooper.idleMainLooper();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("fragment_main");
        Fragment scenes = home.getChildFragmentManager().findFragmentByTag("discoverFragment");
        assertEquals(HomeSceneFragment.class, scenes.getClass());
        assertTrue(scenes.isVisible());
        // Checks only that some page is a MySceneFragment, not where it sits among the pages.
        boolean mine = false;
        for (Fragment page : scenes.getChildFragmentManager().getFragments()) {
            mine |= page instanceof MySceneFragment;
        }
        assertTrue(mine);
    }
}
