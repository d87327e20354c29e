/*
 * Checks that the health tab's primary device entry opens PrimaryDeviceSettingActivity, listing
 * two bound devices with the watch before the scale, and that the scale's row starts a screen
 * carrying its MAC. Setup joins the data process, points ARouter's static context at this test's
 * application and drops a cached provider. It also starts WorkManager if needed and binds the
 * remote event bus to an in-process service. The test drains the starts made by opening the main
 * screen, stores the two devices, then taps through. nextStarted polls for each started intent;
 * @After deletes both devices by MAC.
 */
package com.lanmenix.link.home.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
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


/** Job 4: the health tab's device entry opens the health devices page (primary watch choice), listing the bound devices. */
@RunWith(RobolectricTestRunner.class)
public class HealthDevicesTest {
    private final MainScreens mainScreens = new MainScreens();
    private static final String WATCH_MAC = "5C:0E:00:14:00:01";
    private static final String SCALE_MAC = "5C:0E:00:14:00:06";
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in one JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // Both classes hold the context in a static field, so null is passed as the target.
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // Warehouse.providers caches provider instances; removing the GetThirdPartyDataProxy entry
        // lets ARouter build a fresh one against the current application.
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

    @After
    public void restore() throws Exception {
        mainScreens.closeAll();
        // Each delete runs through the data process with a 10 s limit; blockingFirst waits for the
        // delete's first emission.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(WATCH_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(SCALE_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Stores a device with the name used as both name and shown name, saved without upload; the
     * lambda returns true only to give call() a result.
     */
    private static void bind(String mac, String name, int type) throws Exception {
        DeviceDomain device = new DeviceDomain();
        device.setMacAddress(mac);
        device.setName(name);
        device.setShowName(name);
        device.setDeviceType(type);
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(device);
            return true;
        }, 10_000);
    }

    /** The next screen started from the activity or the application (a route with no context), within 2 s. */
    private Intent nextStarted(Activity from) throws InterruptedException {
        Intent started = null;
        // Up to 100 rounds of idle, check, and a 20 ms sleep, about 2 s in all. Each round checks
        // the activity's starts before the application's, and the method returns null if neither
        // started anything.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            if (started == null) {
                Thread.sleep(20);
            }
        }
        return started;
    }

    @Test
    public void deviceEntryListsTheBoundWatchThenTheScale() throws Exception {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_health_all).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so these empty loops clear the
        // queue and nextStarted later sees only the tap's start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same for the activity's own starts
        }
        // bound once the start has settled (a signed-out start clears what the store held)
        bind(SCALE_MAC, "Bathroom scale", 6);
        // The scale is stored first, yet the assertions expect the watch at index 0, so the order
        // comes from the page's list and not from the insertion order.
        bind(WATCH_MAC, "Wrist watch", 1);
        HealthFragment health = (HealthFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_health");
        health.getView().findViewById(R.id.primary_device_setting).performClick();
        Intent next = nextStarted(main);
        assertNotNull(next);
        assertEquals(PrimaryDeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the start without launching it, so the screen is built from the
        // recorded intent.
        PrimaryDeviceSettingActivity page = Robolectric.buildActivity(PrimaryDeviceSettingActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.health_setting_container);
        @SuppressWarnings("unchecked")
        CommonRecyclerViewAdapter<DeviceDomain> adapter = (CommonRecyclerViewAdapter<DeviceDomain>) list.getAdapter();
        // Loads may finish off the main thread: this waits up to 250 × 20 ms, about 5 s, until the
        // adapter holds two items.
        for (int i = 0; i < 250 && adapter.getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // wearables first, then scales
        assertEquals(2, adapter.getItemCount());
        assertEquals(WATCH_MAC, adapter.getItems().get(0).getMacAddress());
        assertEquals(SCALE_MAC, adapter.getItems().get(1).getMacAddress());
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The scale's row opens the scale's home by the device home route, with its MAC.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent home = nextStarted(page);
        assertNotNull(home);
        // Position 1 is the scale, so the started intent must carry SCALE_MAC under "KEY_MAC".
        assertEquals(SCALE_MAC, home.getStringExtra("KEY_MAC"));
    }
}
