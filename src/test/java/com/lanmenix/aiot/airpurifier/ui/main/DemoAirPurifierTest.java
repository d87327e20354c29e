/*
 * Drives the app under Robolectric from the main screen to the demo purifier's own screen, with a
 * local MockWebServer answering the product-list request. The test points the network
 * configuration at that server through a system property and empties the product and demo caches.
 * It then wires the routing library's static context, WorkManager and the remote event service
 * binding. Next it clicks the me tab, the demo list entry and the purifier row, waiting after each
 * routed start and building the started activity by hand. restore undoes the configuration and
 * caches after each test, since they are held statically for the whole process.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.virtual.VirtualDeviceRepository;
import com.lanmenix.link.virtual.VirtualExperienceActivity;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;


/**
 * The demo purifier, tapped in the me tab's demo devices, opens its main screen with the demo's readings. The demo
 * list names products of the product list, served here by this machine's server.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAirPurifierTest {
    private final MainScreens mainScreens = new MainScreens();
    private static final String DEMO = "realme TechLife Air Purifier Pro";
    /**
     * A fresh server per test instance: it is started inside the test and shut down in restore.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds what DataProcessTestSupport.connect returned, so restore can hand it back to
     * DataProcessTestSupport.restore.
     */
    private boolean logging;

    @After
    public void restore() throws Exception {
        mainScreens.closeAll();
        forgetProducts();
        // The property is cleared before configure and refreshConfig, so the rebuilt configuration
        // no longer carries the mock server's URL.
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    /** DeviceManager keeps the product list and the demo list keeps its devices for the whole process: start from none. */
    private static void forgetProducts() throws ReflectiveOperationException {
        // Replaces the static product list with an empty ProductConfigs, so findDeviceByName can
        // succeed only once the mock whitelist response has been loaded.
        java.lang.reflect.Field configs = DeviceManager.class.getDeclaredField("productConfigs");
        configs.setAccessible(true);
        configs.set(null, new com.lanmenix.link.devices.modles.ProductConfigs());
        // Resets the static fetch flag, so a value left set by an earlier run does not carry into
        // this one.
        java.lang.reflect.Field fetching = DeviceManager.class.getDeclaredField("isFetchingProductConfig");
        fetching.setAccessible(true);
        fetching.set(null, false);
        // Drops the stored copies in SPUtils as well, so the stored lists start empty along with
        // the in-memory ones.
        SPUtils.removeKey("PRODUCT_CONFIG", false);
        SPUtils.removeKey("SP_KEY_VIRTUAL_DEVICES", false);
        // Nulls the repository's static instance field, so no demo list from an earlier test stays
        // in it.
        java.lang.reflect.Field demos = VirtualDeviceRepository.class.getDeclaredField("instance");
        demos.setAccessible(true);
        demos.set(null, null);
    }

    /** ARouter starts the routed screen on the main thread after its interceptors ran on a worker. */
    private static Intent waitForStart(Application app, android.app.Activity from) throws InterruptedException {
        Intent started = null;
        // Up to 300 rounds of a 10 ms sleep, about 3 seconds in all. Each round idles the main
        // looper so a posted start can run, then checks the activity's start queue before the
        // application's, because the route may start from either context.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void demoPurifierOpensItsMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // Only the whitelist path gets a body: one home holding a single device named DEMO. Every
        // other path gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf turns a null path into "null", which matches no prefix and so
                // falls through to the 404.
                if (String.valueOf(request.getPath()).startsWith("/ota/api/v4/device/whitelist")) {
                    return new MockResponse().setBody("{\"status\":200,\"data\":[{\"id\":10009,\"name\":\"Home\","
                            + "\"deviceList\":[{\"name\":\"" + DEMO + "\",\"typeInt\":10}]}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before configure and refreshConfig, so both read the mock server's URL.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // Runs after the configuration switch, so the first product-list fetch goes to the mock
        // server.
        forgetProducts();
        // Sets the static mContext of both routing classes to the test application, so routed
        // starts have a context to use.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            // getInstance throws IllegalStateException while WorkManager is not set up; the catch
            // then runs the androidx startup provider under that authority to set it up.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent bus = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // Builds a real RemoteEventService and registers its binder with the shadow application,
        // so a bindService call for this intent connects to it.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, bus).create().get().onBind(bus);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bus,
                new ComponentName(app, RemoteEventService.class), binder);
        MainActivity main = mainScreens.open();
        main.findViewById(com.lanmenix.R.id.tab_user_all).performClick();
        ShadowLooper.idleMainLooper();
        // Drains both start queues, so the later waitForStart calls see only the starts caused by
        // the clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same for the activity's own starts
        }

        // the start asked for the product list
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            // Polled for up to 10,000 ms, idling the main looper each time. Success means the mock
            // whitelist response was parsed into the product list.
            ShadowLooper.idleMainLooper();
            return DeviceManager.findDeviceByName(app, DEMO) != null;
        }, 10_000));
        main.findViewById(com.lanmenix.R.id.fictitious_experience).performClick();
        Intent demos = waitForStart(app, main);
        // Robolectric records started activities without launching them, so the demo list is built
        // from the captured intent.
        VirtualExperienceActivity list = Robolectric.buildActivity(VirtualExperienceActivity.class, demos).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView devices = list.findViewById(com.lanmenix.R.id.recycler_view);
        // An exact 1080 by 20000 measure and layout makes the RecyclerView bind its rows. Without
        // a layout, getChildCount would be 0 and no row could be found.
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 20000);
        View purifier = null;
        // Scans the bound rows for the one whose btnDeviceName text equals DEMO.
        for (int i = 0; i < devices.getChildCount() && purifier == null; i++) {
            TextView name = devices.getChildAt(i).findViewById(com.lanmenix.R.id.btnDeviceName);
            if (DEMO.equals(name.getText().toString())) {
                purifier = devices.getChildAt(i);
            }
        }
        assertNotNull(purifier);
        purifier.performClick();

        Intent home = waitForStart(app, list);
        // The purifier row must route to AirPurifierMainActivity and carry the device in the
        // KEY_DEVICE extra, marked virtual.
        assertEquals(AirPurifierMainActivity.class.getName(), home.getComponent().getClassName());
        Device demo = (Device) home.getSerializableExtra("KEY_DEVICE");
        assertTrue(demo.isVirtual());
        AirPurifierMainActivity screen = Robolectric.buildActivity(AirPurifierMainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        // the demo is shown switched on, with its sample PM2.5 reading
        assertTrue(screen.findViewById(R.id.iv_switch).isSelected());
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_pm25)).getText().toString());
    }
}
