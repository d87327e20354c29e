package com.lanmenix.link.home.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.link.home.HomePageType;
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


/** Job 4: the health tab shows its data page by route, and the page's edit entry opens card editing. */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;

    @After
    public void restoreLogging() {
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
    }


    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // ARouter makes providers with the application it was initialised with (an earlier test's when
        // other tests ran first in this JVM) and keeps them: point it at this one, drop the kept proxy.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse")
                .getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).remove(
                com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy.class);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @Test
    public void healthTabShowsTheDataPageAndItsCardEditing() {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_health_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageType.HEALTH, main.homePageType);
        Fragment health = main.getSupportFragmentManager().findFragmentByTag("fragment_health");
        assertEquals(HealthFragment.class, health.getClass());
        // The first page is /link/SCREEN_HEALTH_DATA; with no watch there is no dial page.
        HealthDataFragment data = null;
        for (Fragment f : health.getChildFragmentManager().getFragments()) {
            if (f instanceof HealthDataFragment) {
                data = (HealthDataFragment) f;
            }
        }
        assertNotNull(data);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        data.getView().findViewById(R.id.tv_edit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void healthTabOpensWhenTheDaemonUploadedBeforeTheStart() {
        // The background service uploads third-party data while no screen is open yet.
        com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy.upload(RuntimeEnvironment.getApplication());
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_health_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageType.HEALTH, main.homePageType);
    }
}
