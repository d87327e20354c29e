/*
 * Drives ARouter paths under /bracelet from the application context and checks what each one
 * produces: two started activities, a posted notification, and a provider call that ends in an
 * HTTP request. setUp connects the data-process test support and removes any cached
 * BusinessManager provider, so every test builds a new one. tearDown passes back the value that
 * connect returned. nextStarted polls the main looper, because the router starts the activity
 * later on that looper. The settings test points the network configuration at a MockWebServer and
 * resets it in a finally block.
 */
package com.lanmenix.iot.bracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.iot.bracelet.contract.business.IBusinessContract;
import com.lanmenix.iot.bracelet.detail.HomeDetailActivity;
import com.lanmenix.iot.bracelet.setting.help.BluetoothCallPairGuildScreen;
import com.lanmenix.iot.bracelet.todaysport.SportCalendarActivity;
import com.lanmenix.iot.bracelet.todaysport.TodaySportDetailActivity;
import com.lanmenix.iot.bracelet.util.BusinessManager;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.config.ISyncSettingsDelegate;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.utils.ViewType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The watch part's pages and providers reached by their /bracelet routes from the started program:
 * the step calendar page (job 4), the Bluetooth-call pairing guide (job 8), the sleep report notification (job 10) and the settings backup (job 12).
 */
@RunWith(RobolectricTestRunner.class)
public class BraceletRoutesTest {

    private Application app;
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The flag returned here is kept so tearDown can pass it to restore.
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps a provider once made: drop the one an earlier test made with its own context.
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        // getDeclaredField and setAccessible reach a field that is not public; get(null) works
        // because the field is static.
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).remove(BusinessManager.class);
    }

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    private Intent nextStarted() throws InterruptedException {
        // The interceptors run on ARouter's executor; the start is posted back to the main looper.
        Intent started = null;
        // At most 100 rounds of idle plus a 20 ms sleep, so the wait is capped near two seconds;
        // if nothing starts in that time, null is returned and the caller's getComponent fails.
        for (int i = 0; i < 100 && started == null; i++) {
            // Idling first runs the start that was posted back; the application's shadow sees it
            // because navigation was given the application context.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return started;
    }

    /** Job 4: the health tab's step card path opens the day/week/month/year page and its calendar. */
    @Test
    public void stepDetailRouteShowsThePeriodsAndOpensTheCalendar() throws Exception {
        String mac = "3A:7C:00:00:16:04";
        // This route gets the device as a bare MAC string, while the guide route gets a BleDevice;
        // the calendar check below expects the same string to come back.
        ARouter.getInstance().build("/bracelet/VIEW_STEP_DETAIL").withSerializable("KEY_DEVICE", mac).navigation(app);
        Intent intent = nextStarted();
        assertEquals(TodaySportDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TodaySportDetailActivity> controller = Robolectric.buildActivity(TodaySportDetailActivity.class, intent);
        // The theme must be set before setup, which runs onCreate and inflates the layout;
        // Material widgets such as TabLayout need an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            // Runs the UI work queued during setup, so the tabs are filled before they are
            // counted.
            ShadowLooper.idleMainLooper();
            TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
            // Four tabs, day through year; only the first and last labels are checked.
            assertEquals(4, tabs.getTabCount());
            assertEquals(app.getString(R.string.link_day), tabs.getTabAt(0).getText().toString());
            assertEquals(app.getString(R.string.link_year), tabs.getTabAt(3).getText().toString());
            controller.get().findViewById(R.id.sportCalendar).performClick();
            Intent calendar = Shadows.shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SportCalendarActivity.class.getName(), calendar.getComponent().getClassName());
            // The calendar page must receive the same KEY_DEVICE extra that the route was given.
            assertEquals(mac, calendar.getSerializableExtra("KEY_DEVICE"));
        } finally {
            // Tearing down in finally destroys the activity even when an assertion fails, so it
            // does not carry over into later tests.
            controller.pause().stop().destroy();
        }
    }

    /** Job 8: the Bluetooth-call pairing guide path opens the guide; its button opens the phone's Bluetooth settings. */
    @Test
    public void pairingGuideRouteLeadsToBluetoothSettings() throws Exception {
        ARouter.getInstance().build("/bracelet/VIEW_BT_GUILDE_SCREEN")
                .withSerializable("KEY_DEVICE", new BleDevice("3A:7C:00:00:16:08", "Guide Watch")).navigation(app);
        Intent intent = nextStarted();
        assertEquals(BluetoothCallPairGuildScreen.class.getName(), intent.getComponent().getClassName());
        ActivityController<BluetoothCallPairGuildScreen> controller = Robolectric.buildActivity(BluetoothCallPairGuildScreen.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            controller.get().findViewById(R.id.tv_btn).performClick();
            // The button starts the settings screen from the guide activity itself, so that
            // activity's shadow is read, not the application's.
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Shadows.shadowOf(controller.get()).getNextStartedActivity().getAction());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Job 10: a synced sleep segment of today (7 h, score 80, ended now) handed to the business
     * provider, as the data store's sync does, posts the sleep report; it opens the sleep detail page.
     */
    @Test
    public void todaysSleepPostsTheSleepReport() throws Exception {
        Calendar now = Calendar.getInstance();
        HealthSleepSegmentDomain sleep = new HealthSleepSegmentDomain();
        sleep.setDeviceId("3A:7C:00:00:16:10");
        // MONTH is zero-based, hence the +1; year, month and day are packed as one yyyyMMdd number
        // with four, two and two digits.
        sleep.setDate(now.get(Calendar.YEAR) * 10000L + (now.get(Calendar.MONTH) + 1) * 100L + now.get(Calendar.DAY_OF_MONTH));
        sleep.setSleepQuality(80);
        sleep.setTotalMinutes(7 * 60);
        sleep.setSleepMinutes(7 * 60);
        // The end hour and minute are taken from now, which makes this a segment that ended just
        // now.
        sleep.setSleepEndedTimeH(now.get(Calendar.HOUR_OF_DAY));
        sleep.setSleepEndedTimeM(now.get(Calendar.MINUTE));
        sleep.setSleepStartTime("00:00");
        sleep.setSleepEndTime(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        // navigation() without a context returns the provider instance for the path; because setUp
        // removed the cached one, this instance is built fresh for this test.
        IBusinessContract business = (IBusinessContract) ARouter.getInstance().build("/bracelet/business").navigation();
        business.handleSleepSegment(sleep);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The report is posted off the calling thread, so the test polls for up to ten seconds
        // until a notification appears.
        assertTrue(DataProcessTestSupport.waitFor(() -> Shadows.shadowOf(manager).size() > 0, 10_000));
        Notification report = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The saved intent inside the PendingIntent is the screen a tap on the notification would
        // open.
        Intent open = Shadows.shadowOf(report.contentIntent).getSavedIntent();
        assertEquals(HomeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ViewType.SLEEP, open.getSerializableExtra("VIEWTYPE"));
        // The score of 80 set above must appear in the expanded text.
        assertTrue(String.valueOf(report.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)).contains("sleep score 80"));
    }

    /**
     * Job 12: at the next start (UserSettingsManager asks the /bracelet/syncSettingManager route) the
     * watch settings whose backup failed earlier go to the settings server again; once it keeps
     * them, the local copy is dropped.
     */
    @Test
    public void failedSettingsBackupIsSentAgainAndThenDropped() throws Exception {
        String key = "SYNC_FAIL_SETTINGS_3A:7C:00:00:16:12";
        // Seeds a backup that failed earlier for this watch, with an empty settings object, under
        // the key the retry looks up.
        MultiProcessSharedPreferences.getSharedPreferences(app, null).putString(key, "{}");
        MockWebServer server = new MockWebServer();
        // One reply is queued, so the test expects exactly one request; this body stands for the
        // server keeping the settings.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"noSettings\":0}}"));
        server.start();
        // The server URL property, configure and refreshConfig together make the network layer use
        // the mock server's base URL.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        try {
            ISyncSettingsDelegate backup = (ISyncSettingsDelegate) ARouter.getInstance().build("/bracelet/syncSettingManager").navigation();
            backup.applySettings(new BleDevice("3A:7C:00:00:16:12", "Backup Watch"));
            // Waits up to ten seconds for the request; on timeout sent is null, and the next line
            // fails.
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(sent.getPath().endsWith("api/usersetting/device/update"));
            // With an empty default, a key that has been removed also counts as dropped.
            assertTrue(DataProcessTestSupport.waitFor(() -> MultiProcessSharedPreferences.getSharedPreferences(app, null)
                    .getString(key, "", true).isEmpty(), 10_000));
        } finally {
            // Clearing the property and configuring again puts the normal server back for later
            // tests, even if an assertion failed.
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            NetworkConstants.configure("sg", 3);
            NetworkHelper.refreshConfig();
            server.shutdown();
        }
    }
}
