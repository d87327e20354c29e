/*
 * Robolectric tests drive the system settings screen's update row against a local MockWebServer,
 * which answers the exact version-check path with a JSON body carrying the current serverVersion
 * and answers every other path with 404. setUp binds the remote event service in-process and
 * resets static flags and the static update dialog. It then starts the server and points the
 * network layer at it. tearDown undoes these steps in reverse. Each test clicks the row, polls
 * until a dialog is showing, and checks the version it offers; the first test also checks the
 * stored version and the link the dialog opens.
 */
package com.lanmenix.link.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 13, app self-update: the settings hub's update row asks the server (the code's own server
 * setting points at a local one); a newer version is kept and offered, and the dialog's update
 * button opens the download link.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppCheckTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds what DataProcessTestSupport.connect returned, so that tearDown can hand it back to
     * restore.
     */
    private boolean logging;
    /**
     * Marked volatile because the server's dispatcher thread reads it while the test thread may
     * set it before clicking, as the second test does.
     */
    private volatile String serverVersion = "999.0.0";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service is created directly and its binder is registered on the shadow application,
        // so a bindService call for this intent connects to this in-process instance.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // The hub's rows click through ButterKnife, whose debounce flag is process-wide: a test that
        // clicked such a view and ended before the main looper re-enabled it leaves it off.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so null is passed as the target.
        debounce.setBoolean(null, true);
        // The static update state from an earlier test in the same JVM would otherwise carry over
        // into this test.
        UpdateAppUtil.isUpdating = false;
        Field dialog = UpdateAppUtil.class.getDeclaredField("updateDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so only a request for exactly this path gets
                // the version body.
                if ("/logser/api/v3/app/version/check/update".equals(request.getPath())) {
                    // The body is built on each request, so a serverVersion set before the click
                    // is the version that gets served.
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"status\":200,\"result\":{\"version\":\"" + serverVersion + "\",\"updateType\":0,"
                                    + "\"updateDescription\":\"fixes\",\"linkUrl\":\"https://download.example/app\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server's root URL is published as a system property, then configure and
        // refreshConfig run so the network layer rebuilds its settings with that URL.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared before reconfiguring, so later tests get the configuration
        // without this server.
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // The server is shut down only after the network layer no longer points at it.
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void settingsUpdateRowOffersTheServersNewerVersion() throws Exception {
        Activity hub = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        hub.findViewById(R.id.device_update_setting).performClick();

        // Polls with a limit of 10000, because the check runs off the main thread and the dialog
        // appears later.
        assertTrue(DataProcessTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title shows the server's version string unchanged.
        assertEquals("999.0.0", ((TextView) dialog.findViewById(R.id.lib_titleVersion)).getText().toString());
        // The offered version is also written to shared preferences under this key.
        assertTrue(SPUtils.get("APPUPDATE_VERSION", "").contains("999.0.0"));

        // Despite its id, this button is the one expected to launch the download link as an
        // ACTION_VIEW intent.
        dialog.findViewById(R.id.lib_negativeButton).performClick();
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://download.example/app", store.getDataString());
    }

    @Test
    public void aServerVersionWithAnExtraPartIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionName set to "2.1", the server's "2.1.1" has one extra part,
        // and that extra part alone must count as newer for the dialog to appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        // This is set before the click, because the dispatcher reads it when the request arrives.
        serverVersion = "2.1.1";
        Activity hub = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        hub.findViewById(R.id.device_update_setting).performClick();

        assertTrue(DataProcessTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("2.1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lib_titleVersion)).getText().toString());
    }
}
