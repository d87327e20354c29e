/*
 * Opens the main screen against a MockWebServer and checks the home tab's banner, its bottom
 * adverts, the latest unread message, and the family card entry. The dispatcher chooses by path
 * prefix: the banner list, the recommend list only while recommends is set, the operate message,
 * and an empty message list; any other path gets a 404. The login state is forced through
 * reflection on the account helper's loginStateCache and set back to null after each test. Waits
 * poll with DataProcessTestSupport.waitFor for up to 10 s, idling the main looper each time.
 */
package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.view.View;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.settings.familycardsetting.FamilyCardSettingActivity;
import com.lanmenix.link.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;


/** Job 2: the home tab's cards: the banner the server gives, and the family card entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private final MainScreens mainScreens = new MainScreens();
    private final MockWebServer server = new MockWebServer();
    private boolean logging;
    private Application app;
    /**
     * Volatile because the dispatcher reads it on server threads; while null the recommend path
     * gets a 404.
     */
    private volatile String recommends;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (String.valueOf(request.getPath()).startsWith("/logser/api/ad/banner/list")) {
                    // One banner entry, so the banner pager should end with exactly one page.
                    return new MockResponse().setBody("{\"status\":200,\"data\":{\"title\":\"Offers\",\"ids\":["
                            + "{\"imageUrl\":\"https://img.example/offer.png\",\"linkUrl\":\"https://web.example/offer\"}]}}");
                }
                if (recommends != null && String.valueOf(request.getPath()).startsWith("/logser/api/ad/recommend/list")) {
                    return new MockResponse().setBody(recommends);
                }
                if (String.valueOf(request.getPath()).startsWith("/ota/api/message/user/get/operate")) {
                    // Data is a JSON string holding one item, "Spring offer"; the message test
                    // waits for that title.
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"{\\\"items\\\":[{\\\"id\\\":6061,"
                            + "\\\"title\\\":\\\"Spring offer\\\",\\\"body\\\":\\\"Ten percent off\\\",\\\"timeStamp\\\":1000}]}\"}");
                }
                if (String.valueOf(request.getPath()).startsWith("/ota/api/message/user/get/v2")) {
                    // An empty list for this path.
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"{\\\"items\\\":[]}\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        SPUtils.setAgreeFullFunction(true);
    }

    @After
    public void restore() throws Exception {
        mainScreens.closeAll();
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        // Region "sg" again after each test, with a refresh.
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Writes the private loginStateCache field of the helper from IAccountHelperKt; tests set
     * TRUE, restore sets null.
     */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    @Test
    public void bannerFromTheServerIsShown() throws Exception {
        MainActivity main = mainScreens.open();
        // The banner view is found inside the card view, and the check passes only once its pager
        // adapter has one page.
        View banner = main.findViewById(R.id.MainAdvertiseView);
        androidx.viewpager.widget.ViewPager pages = banner.findViewById(R.id.banner_viewPager);
        // The banner card pages through the server's one banner.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return pages.getAdapter() != null && pages.getAdapter().getCount() == 1;
        }, 10_000));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void secondAdvertOpensItsPageWhenTheFirstHasNone() throws Exception {
        // The first group has no adverts and the second has one; the test expects the right-hand
        // image to open the second's link.
        recommends = "{\"status\":200,\"data\":[{\"title\":\"Soon\",\"recommends\":[]},"
                + "{\"title\":\"Deals\",\"recommends\":[{\"imageUrl\":\"https://img.example/deal.png\","
                + "\"linkUrl\":\"https://web.example/deal\"}]}]}";
        MainActivity main = mainScreens.open();
        View adverts = main.findViewById(R.id.main_advertise_bottom);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return adverts.isShown();
        }, 10_000));
        // Drains the activities the start itself opened, so the next one read is the click's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        View second = main.findViewById(R.id.main_advertise_right_img);
        assertTrue(second.isShown() && second.isEnabled());
        second.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The link reaches the web screen as LINK_URL_EXTRA.
        assertEquals("https://web.example/deal", next.getStringExtra(WebViewActivity.LINK_URL_EXTRA));
    }

    @Test
    public void latestUnreadMessageFloatsOverTheHomeTab() throws Exception {
        // No message id is on record as recently notified.
        SPUtils.put(app, "RECENTLY_NOTIFY_MESSAGE_ID", "");
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built here rather than through open, so the test keeps the controller for pause and
        // resume; add still hands it to closeAll.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mainScreens.add(controller);
        ShadowLooper.idleMainLooper();
        // Signed in when the home tab comes back to the front: it asks for the latest unread message.
        signedIn(Boolean.TRUE);
        // Pause then resume, so the screen comes back to the front while signed in.
        controller.pause().resume();
        MainActivity main = controller.get();
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            View title = main.findViewById(R.id.tv_message_title);
            return title instanceof android.widget.TextView
                    && "Spring offer".contentEquals(((android.widget.TextView) title).getText());
        }, 10_000));
        // Signed in with no name on record, the home tab asks to sign in again and signs out first. That
        // sign-out tells every screen a second later, and each home screen then drops the stored devices:
        // it ends here, where it opens the login screen, not in a later test.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // Each poll drains every started intent and passes at the first one for the login
            // screen.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 10_000));
    }

    @Test
    public void familyCardEntryOpensTheFamilyCardSettings() throws Exception {
        // Location permission is granted and the GPS provider turned on before the main screen
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = mainScreens.open();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        // Set after the drain, so the tap reads signed in.
        signedIn(Boolean.TRUE);
        main.findViewById(R.id.homeAddress).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilyCardSettingActivity.class.getName(), next.getComponent().getClassName());
        // Setup runs the family card screen's start; the test fails if it throws.
        Robolectric.buildActivity(FamilyCardSettingActivity.class, next).setup();
    }
}
