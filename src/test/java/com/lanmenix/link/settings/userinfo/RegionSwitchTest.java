/*
 * Switches the region from the settings hub's region row against a local MockWebServer. The server
 * serves a site list of two sites, or three when thirdSite is set, and records each region-set
 * call with a status the test chooses. switchToIn walks hub, region screen, site list, pick and
 * confirm dialog. The tests then check the region stored under "local_region", the calls the
 * server recorded, and whether the screen closed. Setup wraps every Rx scheduled task to count
 * running ones, marks the phone online and reopens ButterKnife's filter. Teardown destroys every
 * screen opened, waits for the Rx count to reach zero and drops the cached site list.
 */
package com.lanmenix.link.settings.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.ListView;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.util.RegionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 1: the region switch from the settings hub, with the site list and the region call on this machine's server. */
@RunWith(RobolectricTestRunner.class)
public class RegionSwitchTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the server's dispatch thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final java.util.List<String> regionCalls = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Volatile: set by the test thread and read by the dispatch thread. It is 200 unless a test
     * sets 500.
     */
    private volatile int regionStatus = 200;
    /**
     * When true, the list gains a third site, "eu", at index 2.
     */
    private volatile boolean thirdSite;
    private boolean logging;
    private Application app;
    /**
     * Every controller built through opened(). teardown pauses, stops and destroys each one.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();
    /** The Rx tasks of this test that are running now (counted from the start on). */
    private final java.util.concurrent.atomic.AtomicInteger rxRunning = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every task handed to an Rx scheduler is wrapped, so the counter rises before it runs and
        // falls in finally, even if it throws. Tasks scheduled before this line run unwrapped and
        // are not counted.
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(task -> () -> {
            rxRunning.incrementAndGet();
            try {
                task.run();
            } finally {
                rxRunning.decrementAndGet();
            }
        });
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf keeps a null path from throwing; it then reaches the 404 below.
                String path = String.valueOf(request.getPath());
                // startsWith lets a query string on the path still match.
                if (path.startsWith("/logser/api/region/list/v2")) {
                    // The data field is a JSON string holding the site array, escaped twice. Index
                    // 1 is "in", named Site I, which switchToIn waits for.
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"["
                            + "{\\\"regionCode\\\":\\\"sg\\\",\\\"regionName\\\":\\\"Site S\\\",\\\"serverName\\\":3},"
                            + "{\\\"regionCode\\\":\\\"in\\\",\\\"regionName\\\":\\\"Site I\\\",\\\"serverName\\\":2}"
                            + (thirdSite ? ",{\\\"regionCode\\\":\\\"eu\\\",\\\"regionName\\\":\\\"Site E\\\",\\\"serverName\\\":3}" : "") + "]\"}");
                }
                if (path.equals("/health/api/user/region/set")) {
                    // The body is recorded so the tests can count the calls and check that none
                    // were made.
                    regionCalls.add(request.getBody().readUtf8());
                    // The status comes from regionStatus: 200 by default, 500 in the refused
                    // tests.
                    return new MockResponse().setBody("{\"status\":" + regionStatus + ",\"data\":\"\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set after start(), since server.url needs the bound port.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // Starting at "sg" makes a pick of "in" a real change, and lets the refused test check
        // that "sg" stays.
        SPUtils.put("local_region", "sg");
        // The phone is online.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability, so the screens see the phone as
        // online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // The hub's rows click through ButterKnife, whose one-tap-at-a-time flag an earlier test may leave set.
        java.lang.reflect.Field tap = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        tap.setAccessible(true);
        // Static field, so the instance is null.
        tap.set(null, true);
    }

    @After
    public void restore() throws Exception {
        // the screens go, and with them their event bus subscriptions, which a later region change would wake
        for (ActivityController<?> opened : screens) {
            // Each controller went through setup(), so pause, stop and destroy is a valid order.
            opened.pause().stop().destroy();
        }
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        // A signed-out switch fetches the site list again (Util.switchRegion) and keeps the answer on
        // an io thread after the screen has closed. With the server down no answer comes any more:
        // the fetch that got one ends before the list is dropped below, or its list would stay for
        // later tests.
        boolean ended = DataProcessTestSupport.waitFor(() -> rxRunning.get() == 0, 10_000);
        // Removed only after the wait; removing it earlier would let newly scheduled tasks run
        // uncounted.
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(null);
        // The fetched site list is kept by RegionUtils (memory and preferences): drop this test's.
        java.lang.reflect.Field sites = RegionUtils.class.getDeclaredField("siteList");
        sites.setAccessible(true);
        // The static site list is cleared through a null instance.
        sites.set(null, null);
        SPUtils.removeKey("LOCAL_REGION_SITE_LIST", false);
        SPUtils.removeKey("local_region", false);
        DataProcessTestSupport.restore(logging);
        // Fails the test only after all state has been put back.
        assertTrue("the test's Rx work still runs", ended);
    }

    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        // Null makes the helper read its state from storage again; TRUE or FALSE forces that
        // state.
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    private <T extends android.app.Activity> T opened(ActivityController<T> screen) {
        // Recorded before get(), so teardown destroys every screen built this way.
        screens.add(screen);
        return screen.get();
    }

    /** Settings hub -> region row -> the region screen, once it lists the server's sites; then picks "in" and says yes. */
    private RegionSetActivity switchToIn(Boolean loginState) throws Exception {
        SysSettingsActivity hub = opened(Robolectric.buildActivity(SysSettingsActivity.class).setup());
        hub.findViewById(R.id.item_region).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RegionSetActivity.class.getName(), next.getComponent().getClassName());
        RegionSetActivity screen = opened(Robolectric.buildActivity(RegionSetActivity.class, next).setup());
        // The region screen's list of sites.
        ListView list = screen.findViewById(R.id.common_lv);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getCount() == 2
                    && "Site I".equals(((SiteBean) list.getAdapter().getItem(1)).getRegionName());
        }, 10_000));
        // Picks position 1, the "in" site, which opens the confirm dialog.
        list.performItemClick(null, 1, 1);
        // The confirm dialog is the latest one shown, and must exist.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // The login state the switch reads (set at the tap: the start may rewrite it before).
        signedIn(loginState);
        // Confirming with yes starts the switch under the login state just set.
        ask.findViewById(R.id.positiveButton).performClick();
        return screen;
    }

    @Test
    public void signedOutSwitchIsAppliedAndTheScreenCloses() throws Exception {
        // Signed out, the switch is expected to apply without any region-set call.
        RegionSetActivity screen = switchToIn(Boolean.FALSE);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.isFinishing();
        }, 10_000));
        // The pick is stored as the region, and no region-set call reached the server.
        assertEquals("in", SPUtils.get("local_region", ""));
        assertTrue(regionCalls.isEmpty());
    }

    @Test
    public void signedInSwitchRefusedByTheServerKeepsTheRegion() throws Exception {
        // The server refuses the region-set call.
        regionStatus = 500;
        RegionSetActivity screen = switchToIn(Boolean.TRUE);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // Waits until the call was recorded and a toast has appeared, so the failure has been
            // handled.
            return !regionCalls.isEmpty() && org.robolectric.shadows.ShadowToast.getLatestToast() != null;
        }, 10_000));
        // The request body goes out encrypted by the app's own interceptor: one call, no more.
        assertEquals(1, regionCalls.size());
        // The toast shows set_fail, the region stays "sg" and the screen stays open.
        assertEquals(app.getString(R.string.set_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("sg", SPUtils.get("local_region", ""));
        assertFalse(screen.isFinishing());
    }

    /** After a switch the server refused, the next region picked is the one a yes applies. */
    @Test
    public void aRegionPickedAfterARefusedSwitchIsTheOneApplied() throws Exception {
        // A refused region call and a three-site list, so a second pick ("eu") can differ from the
        // first ("in").
        regionStatus = 500;
        thirdSite = true;
        SysSettingsActivity hub = opened(Robolectric.buildActivity(SysSettingsActivity.class).setup());
        hub.findViewById(R.id.item_region).performClick();
        RegionSetActivity screen = opened(Robolectric.buildActivity(RegionSetActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup());
        ListView list = screen.findViewById(R.id.common_lv);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // Waits for all three entries; the assertion here is only on the count.
            return list.getAdapter() != null && list.getAdapter().getCount() == 3;
        }, 10_000));
        // First pick is "in" (position 1), confirmed while signed in, so the server refuses it.
        list.performItemClick(null, 1, 1);
        signedIn(Boolean.TRUE);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return !regionCalls.isEmpty() && org.robolectric.shadows.ShadowToast.getLatestToast() != null;
        }, 10_000));
        // Second pick is "eu" (position 2), confirmed while signed out, so it applies without a
        // server call.
        list.performItemClick(null, 2, 2);
        signedIn(Boolean.FALSE);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.isFinishing();
        }, 10_000));
        // The stored region must be "eu", the second pick, not the refused "in".
        assertEquals("eu", SPUtils.get("local_region", ""));
    }
}
