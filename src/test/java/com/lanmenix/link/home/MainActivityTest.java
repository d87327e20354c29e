package com.lanmenix.link.home;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.R;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    @Test
    public void opensOnHomeAndTabsSwitch() {
        MainActivity main = mainScreens.open();
        assertEquals(HomePageType.MAIN, main.homePageType);
        main.findViewById(R.id.tab_user_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageType.USER, main.homePageType);
        main.findViewById(R.id.tab_main_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageType.MAIN, main.homePageType);
    }
}
