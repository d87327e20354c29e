/*
 * Launches the splash screen as a returning user who has not read the current privacy version, and
 * follows the agreement sheet through to the stored version and the server calls that follow.
 * Setup points the network layer at a MockWebServer that records every path and answers the
 * authorize and startup-page paths. It also clears the multi-process preferences, binds the remote
 * event bus service in-process, marks the first-permission step as done, sets a region, and gives
 * the device a network with internet capability. The test finds the statement view inside the
 * dialog, clicks its agree button, then polls until the asynchronous server and preference work
 * has happened. Teardown undoes the server setting and the stored keys.
 */
package com.heytap.nearx.uikit.widget.statement;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;
import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5 from the start: a later run whose privacy version is unread shows the agreement as the
 * kit's bottom sheet holding its full-page statement; its agree button stores the version.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementSheetTest {
    private static final String AUTHORIZE = "/health/api/user/authorize/save";
    private static final String STARTUP_PAGE = "/logser/api/startup/ad/list";
    private final MockWebServer server = new MockWebServer();
    /**
     * A CopyOnWriteArrayList, since the dispatcher adds paths from the server's threads while the
     * test reads them.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void laterRunWithUnreadPrivacyVersion() throws Exception {
        // the app's server is this machine's: it keeps the agreement record and gives a startup page without images
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (AUTHORIZE.equals(request.getPath())) {
                    // The authorize save answers success, so the agreement can be dropped from the
                    // records still to send.
                    return new MockResponse().setBody("{\"status\":200,\"data\":true}");
                }
                // The startup page carries only an end date, which the test later looks for in
                // stored preferences; any other path gets 404.
                return STARTUP_PAGE.equals(request.getPath())
                        ? new MockResponse().setBody("{\"status\":200,\"data\":{\"endDate\":\"2099-12-31\"}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The property is set before NetworkHelper.refreshConfig rebuilds the network setup.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        Application app = RuntimeEnvironment.getApplication();
        MultiProcessSharedPreferences.getDefaultSharedPreferences(app).edit().clear().commit();
        // The static flag is cleared so the run starts as if no main screen has been created.
        MainActivity.created = false;
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service's binder is built in-process and handed to bindService for this intent, so
        // the event bus binds without a separate process.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // false marks the first-permission step as done, which makes this a later run.
        SPUtils.put("IS_FIRST_PERMISSION_KEY", false);
        SPUtils.put("local_region", "IN");
        // the phone is online
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    @After
    public void forgetTheRun() throws Exception {
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        MultiProcessSharedPreferences.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Restores the first-run flag and empties the read version for later tests.
        SPUtils.put("IS_FIRST_PERMISSION_KEY", true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
    }

    @Test
    public void agreementSheetShowsTheStatementAndAgreeKeepsTheVersion() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Drains the main looper so the splash screen's queued work has shown the sheet.
        ShadowLooper.idleMainLooper();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof NearBottomSheetDialog);
        assertTrue(sheet.isShowing());
        // Searches the dialog's whole view tree, because the statement sits somewhere inside the
        // sheet's layout.
        NearFullPageStatement statement = find(sheet.getWindow().getDecorView(), NearFullPageStatement.class);
        assertNotNull(statement);
        // The agree button is the statement's third child; its text is checked against the agree
        // string before the click.
        View agree = statement.getChildAt(2);
        assertEquals(splash.getString(R.string.link_agree_and_use), ((android.widget.TextView) agree).getText().toString());

        agree.performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing stores the app's current privacy version under the read-version key.
        assertEquals("20231022", SPUtils.get("KEY_USER_READ_PRIVACY_POLICY_VERSION", ""));
        assertFalse(sheet.isShowing());
        // the agreement is recorded on the server (and dropped from the records still to send), and the agreed
        // start keeps the server's startup page for the next launch; the first encrypted request of a run
        // generates the app's key, which takes a moment
        assertTrue(asked.toString(), DataProcessTestSupport.waitFor(() -> asked.containsAll(Arrays.asList(AUTHORIZE, STARTUP_PAGE))
                && !SPUtils.contains(splash, "KEY_AUTHORIZE_CACHED", true)
                && SPUtils.get("START_UP_PAGE", "").contains("2099-12-31"), 10_000));
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
