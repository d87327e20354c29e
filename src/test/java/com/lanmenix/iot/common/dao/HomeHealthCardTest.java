package com.lanmenix.iot.common.dao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7, the home cards: the health tab of the home screen shows the day that the health sync keeps
 * in the store for the primary device. A tall screen, so that the card list lays out every card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeHealthCardTest {
    private final MainScreens mainScreens = new MainScreens();

    private static final String DEVICE = "AA:20:5D:0C:00:09";

    private boolean logging;

    /** As a phone does before the first screen (see HealthTabTest), and the data process's provider. */
    @Before
    public void startProcess() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter is initialised once a JVM, with the first test's application, and keeps the
        // providers it made: point it at this application and let it make them again.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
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

    @After
    public void tearDown() {
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void heartRateCardShowsTheStoredDayRange() throws Exception {
        HealthHeartRateDomain day = new HealthHeartRateDomain();
        day.setDeviceId(DEVICE);
        day.setDate(DateUtil.getTodayLong());
        day.setHeartType(HeartRateDateSourceHelper.HeartType.DAILY_HEART.code);
        day.setItems("[{\"offsetMinute\":480,\"HeartRaveValue\":62},{\"offsetMinute\":490,\"HeartRaveValue\":110}]");
        DataProcessTestSupport.call(() -> HeartRateDateSourceHelper.save(day).blockingFirst(), 10_000);

        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_health_all).performClick();
        // The tab's data page (route /link/SCREEN_HEALTH_DATA) listens once its view is up.
        assertTrue(DataProcessTestSupport.waitFor(() -> dataPage(main) != null, 10_000));
        // The device layer names the primary device (10913); the health tab's data page reads its data.
        BleDevice watch = new BleDevice(DEVICE, "watch");
        watch.setDeviceType(DeviceType.WATCH);
        EventBusHelper.post(new DeviceStatusMessage(10913, (Serializable) watch));

        String expected = "62-110" + main.getString(R.string.heart_rate_per_min);
        assertTrue(waitWithTheClock(() -> expected.equals(heartText(main)), 20_000));
    }

    /**
     * Runs the main looper, the clock going with real time and no faster (the list lays its cards
     * out on the next frames), until done holds or timeoutMillis of real time have passed.
     */
    private static boolean waitWithTheClock(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    private static View dataPage(MainActivity main) {
        Fragment health = main.getSupportFragmentManager().findFragmentByTag("fragment_health");
        if (health != null) {
            for (Fragment page : health.getChildFragmentManager().getFragments()) {
                if (page.getView() != null && page.getView().findViewById(R.id.heart_card_tips) != null) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /** The heart card's range as the data page of the health tab shows it, or null while there is none. */
    private static String heartText(MainActivity main) {
        Fragment health = main.getSupportFragmentManager().findFragmentByTag("fragment_health");
        if (health == null) {
            return null;
        }
        for (Fragment page : health.getChildFragmentManager().getFragments()) {
            // the device's own card list (beside it, a list of sample cards shows a demo device)
            View list = page.getView() == null ? null : page.getView().findViewById(R.id.content_dongha);
            View tips = list == null ? null : list.findViewById(R.id.heart_card_tips);
            if (tips != null && tips.getVisibility() == View.VISIBLE) {
                return String.valueOf(((TextView) tips).getText());
            }
        }
        return null;
    }
}
