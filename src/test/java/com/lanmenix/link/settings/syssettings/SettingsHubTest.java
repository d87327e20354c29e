/*
 * Drives the system settings hub through Robolectric: each test builds SysSettingsActivity, taps a
 * row and builds whatever screen that tap started, then checks that screen's content or its next
 * step. Setup links the data process, reopens ButterKnife's click filter, binds the remote event
 * bus service, points the network layer at a local MockWebServer and marks the account signed in.
 * Teardown undoes these in reverse order. The export and delete tests follow the chain hub,
 * account security, data management. They then poll the main looper until background work lands or
 * about five seconds pass.
 */
package com.lanmenix.link.settings.syssettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.service.ExportService;
import com.lanmenix.link.settings.JurisdictionActivity;
import com.lanmenix.link.settings.SysNotifyActivity;
import com.lanmenix.link.settings.syssettings.view.AccountManagerActivity;
import com.lanmenix.link.settings.syssettings.view.DataManagerActivity;
import com.lanmenix.link.settings.syssettings.view.DeleteDataActivity;
import com.lanmenix.link.settings.syssettings.view.ExportDataActivity;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 10 through the settings hub: language, notifications, permissions, personal data export and delete. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    /**
     * Local server that answers the export and delete calls. Its port is bound only by start(), so
     * its URL is read after that call.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Whatever DataProcessTestSupport.connect returned; it is handed back unchanged to
     * DataProcessTestSupport.restore after each test.
     */
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Connected before any screen or service is built, and restored last in teardown.
        logging = DataProcessTestSupport.connect(app);
        // ButterKnife's click filter stays shut when an earlier test's re-enable post was dropped with its looper.
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, so null stands for the instance; true lets the next ButterKnife
        // click reach its listener.
        clicks.setBoolean(null, true);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // Creates the real event bus service in this process and takes its binder.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        // A bindService for the same intent is now answered with that binder, so screens that bind
        // the event bus get a live connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // The user servers are this machine's setting.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf turns a null path into "null", which falls to the 404 default
                // instead of throwing in the string switch.
                switch (String.valueOf(request.getPath())) {
                    // Export and delete share one success body through the fall-through.
                    case "/user/api/exportUserData":
                    case "/user/api/dropUserData":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"ok\"}");
                    case "/user/api/export/fileUrl/get":
                        // The data field is itself a JSON string, so the inner object is escaped
                        // twice. Its fileUrl is the value the export test expects on screen and in
                        // preferences.
                        return new MockResponse().setBody("{\"status\":200,\"data\":"
                                + "\"{\\\"status\\\":\\\"2\\\",\\\"fileUrl\\\":\\\"https://files.example/export-7.zip\\\"}\"}");
                    // Any other path gets a 404.
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Set only after start(), since server.url needs the bound port. configure("us", 3) and
        // refreshConfig follow before any screen is built.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        // Resets the stored export URL and time, so the URL assertion at the end of the export
        // test can only match what this run stored.
        SPUtils.put(app, "export_data_url", "");
        SPUtils.put(app, "export_data_time", -1L);
        // Signed in before any screen is built, so the hub and its sub-screens see a logged-in
        // account.
        signedIn(Boolean.TRUE);
    }

    @After
    public void restore() throws Exception {
        // Teardown runs in the reverse order of setup: sign-in cache, server URL, region config,
        // server, then logging.
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        // Region config goes back to "sg", the same value RegionSwitchTest sets up and restores.
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    /** The app's account helper's login state, as its login leaves it (null: read from storage). */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        // The field is private, so it is reached by reflection.
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        // An instance field: it is set on the object getAccountHelper returns, which must be a
        // RealAccountHelper or Field.set throws IllegalArgumentException.
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    /** Taps a row of the given screen and builds the screen it started (which must come up). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int row, Class<T> expected) {
        // performClick runs the listener at once. getNextStartedActivity pops one intent, so each
        // call sees only starts made since the previous call.
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The row's resource entry name is the failure message, so a failing assertion names the
        // row that started nothing.
        assertNotNull(from.getResources().getResourceEntryName(row), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built with the started intent so its extras reach the screen. setup() runs the screen
        // through create, start and resume, so a crash in any of them fails the test.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static Activity hub() {
        return Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
    }

    @Test
    public void languageRowShowsTheChosenLanguage() {
        // Stored before the hub is built so the row is filled from index 1. The finally puts 0
        // back even when the assertion fails.
        SPUtils.put(RuntimeEnvironment.getApplication(), "LIB_LANGUAGE_INDEX", 1);
        try {
            Activity hub = hub();
            TextView value = hub.findViewById(R.id.item_language).findViewById(R.id.value);
            // With index 1 stored, the row's value must equal entry 1 of Util.getLanguageNames.
            assertEquals(Util.getLanguageNames(hub).get(1), value.getText().toString());
        } finally {
            SPUtils.put(RuntimeEnvironment.getApplication(), "LIB_LANGUAGE_INDEX", 0);
        }
    }

    @Test
    public void notificationsRowOpensTheNotificationSettings() {
        // open's own assertions are the whole check: the tap must start SysNotifyActivity, and
        // that screen must set up without throwing.
        open(hub(), R.id.ilNotify, SysNotifyActivity.class);
    }

    @Test
    public void permissionsPageShowsEachGrantAndOpensTheAppSettings() {
        // Camera granted and SMS denied give one row in each state.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        JurisdictionActivity page = open(hub(), R.id.item_jurisdiction, JurisdictionActivity.class);
        // Runs work the page posted to the main looper, such as filling the list, before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.jurisdiction_recycler);
        // Nothing lays the list out on its own here, so it is measured and laid out by hand. A
        // 20000 px height binds every row, so findViewHolderForAdapterPosition returns holders for
        // rows 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // rows in the page's order: SMS, camera, ...
        assertEquals(page.getString(R.string.realme_common_unset), state(list, 0));
        // Row 1, granted, must read as turned on; row 0, denied, as unset.
        assertEquals(page.getString(R.string.realme_common_device_turnon), state(list, 1));
        // Tapping the granted row must still lead to the app's system details page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    private static String state(RecyclerView list, int row) {
        // Works only on a laid-out list: findViewHolderForAdapterPosition returns null for an
        // unbound row, and this line would then throw NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_state)).getText().toString();
    }

    /** Account security -> data management -> export: the service asks the server and the page shows the file's link. */
    @Test
    public void exportShowsTheLinkTheServerGives() throws Exception {
        // Account security, then data management, then export: each open asserts that the tap
        // started the expected screen.
        AccountManagerActivity account = open(hub(), R.id.il_account_security, AccountManagerActivity.class);
        DataManagerActivity data = open(account, R.id.il_data_manage, DataManagerActivity.class);
        ExportDataActivity export = open(data, R.id.item_export_data, ExportDataActivity.class);
        export.findViewById(R.id.btn_export).performClick();
        // The export tap only starts ExportService. Robolectric does not run started services, so
        // it is popped here and checked by class name.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ExportService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the started intent and runs onStartCommand with flags 0 and
        // start id 1. Its network work then goes to the local server.
        Robolectric.buildService(ExportService.class, started).create().startCommand(0, 1);
        TextView note = export.findViewById(R.id.tv_export_data_note);
        // Polls up to 250 times with 20 ms sleeps, about five seconds. Each round idles the main
        // looper so results posted from other threads reach the TextView. The loop stops once the
        // text holds "export-7".
        for (int i = 0; i < 250 && !note.getText().toString().contains("export-7"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://files.example/export-7.zip", note.getText().toString());
        // Once a link is shown, the copy button must be visible and the export button gone.
        assertEquals(View.VISIBLE, export.findViewById(R.id.btn_copy_link).getVisibility());
        assertEquals(View.GONE, export.findViewById(R.id.btn_export).getVisibility());
        // The link must also be stored under the key setup reset, which proves this run stored it.
        assertEquals("https://files.example/export-7.zip", SPUtils.get(app, "export_data_url", ""));
    }

    /** Data management -> delete: once the account's verification answers with a ticket, the server drops the data and the phone clears its own. */
    @Test
    public void deleteAfterVerificationDropsTheUserData() throws Exception {
        AccountManagerActivity account = open(hub(), R.id.il_account_security, AccountManagerActivity.class);
        DataManagerActivity data = open(account, R.id.il_data_manage, DataManagerActivity.class);
        // Only the screen's setup matters here; it must be up before the event below is posted.
        open(data, R.id.item_delete_data, DeleteDataActivity.class);
        // What the account helper forwards from the verification screen (message 129).
        EventBusHelper.post(129, "{\"ticket\":\"t-7\",\"code\":\"VERIFY_RESULT_CODE_SUCCESS\"}");
        RecordedRequest request;
        // Each round idles the main looper, then waits up to five seconds for the next request,
        // skipping other paths. A null from takeRequest ends the loop, so assertNotNull fails
        // instead of looping forever.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !"/user/api/dropUserData".equals(request.getPath()));
        assertNotNull(request);
        // On the server's answer the phone's own user data goes too.
        android.app.ActivityManager activities = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // The same five-second poll as the export test, until the shadow ActivityManager records a
        // user-data clear.
        for (int i = 0; i < 250 && !shadowOf(activities).isApplicationUserDataCleared(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(activities).isApplicationUserDataCleared());
    }
}
