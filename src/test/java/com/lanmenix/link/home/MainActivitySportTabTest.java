package com.lanmenix.link.home;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.R;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.sport.main.MainSportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySportTabTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;

    @After
    public void restoreLogging() {
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
    }


    /**
     * What a phone does before the first screen: the manifest's startup provider starts
     * WorkManager (Robolectric creates providers only on first use), and the event bus service
     * answers the app's bind.
     */
    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            // WorkManager stays a process singleton, as on a phone: it starts once per test JVM.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    /** The sport tab's page comes from the /lbs route group (MainActivity navigates to /lbs/FRAGMENT_MAIN_SPORT), with its workout entries labelled. */
    @Test
    public void sportTabShowsTheSportPageByRoute() {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_sport_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageType.SPORT, main.homePageType);
        assertEquals(MainSportFragment.class,
                main.getSupportFragmentManager().findFragmentByTag("fragment_sport").getClass());
        // Each workout entry shows the name of the workout its tap starts (GoSportHelper's key).
        int[][] entries = {{R.id.outdoorRun, 0}, {R.id.outdoors_walk, 2}, {R.id.outdoors_riding, 1}, {R.id.indoor_run, 4}};
        for (int[] entry : entries) {
            ViewGroup view = main.findViewById(entry[0]);
            TextView label = (TextView) view.getChildAt(0);
            assertEquals(main.getString(SportType.getTypeByKey(entry[1]).getStrRes()), label.getText().toString());
            assertTrue(label.isShown() && label.getHeight() > 0);
        }
    }
}
