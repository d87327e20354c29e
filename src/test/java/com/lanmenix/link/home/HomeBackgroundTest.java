/*
 * Checks that a long press on the home header starts the background picker for a result, that the
 * picker lists the built-in background and then one served over HTTP, and what a tap on the served
 * row stores. Setup joins the data process, makes sure WorkManager is up, and binds the remote
 * event service in-process. It then starts a MockWebServer whose config answer names a zip on the
 * same server, and serves that zip from the pack field. The dispatcher reads pack on every
 * request, so a test can replace it before it opens the main screen.
 */
package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.Buffer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 10: a long press on the home header opens the background list the config server names; a pick becomes the home background. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackgroundTest {
    private final MainScreens mainScreens = new MainScreens();
    private final MockWebServer server = new MockWebServer();
    private boolean logging;
    private Application app;
    /**
     * Volatile because MockWebServer's threads read it while the test thread may have just
     * replaced it.
     */
    private volatile byte[] pack;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // WorkManager.getInstance throws IllegalStateException until WorkManager is initialised;
        // running the androidx startup provider for the app's authority initialises it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // The service is built and its binder registered, so a bindService call for this intent
        // connects to the in-process service.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        pack = backgroundsZip("[{\"imageName\":\"sea.png\",\"color\":\"#336699\",\"tintColor\":\"#000000\"}]");
        // The config answer nests the backgrounds entry under this key, the prefix followed by the
        // package name.
        String key = RusManager.rusPrefix + app.getPackageName();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = String.valueOf(request.getPath());
                if (path.equals("/ota/api/common/config/get")) {
                    // The config answer's data is itself a JSON string, hence the escaped quotes;
                    // it maps the key to an object whose tab_homepage_backgrounds entry is this
                    // zip's URL on the same server.
                    String zipUrl = server.url("/files/backgrounds-7.zip").toString();
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"{\\\"" + key
                            + "\\\":{\\\"tab_homepage_backgrounds\\\":\\\"" + zipUrl + "\\\"}}\"}");
                } else if (path.equals("/files/backgrounds-7.zip")) {
                    return new MockResponse().setBody(new Buffer().write(pack));
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Requests go to the mock server under region "us"; restore clears the property and puts
        // the region back to "sg" with another refresh.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        // Resets the saved backgrounds entry to empty before each test.
        RusManager.saveServerRusConfig("tab_homepage_backgrounds", "");
    }

    @After
    public void restore() throws Exception {
        mainScreens.closeAll();
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        // Puts the stored path back to "localDefault" so a pick here is not seen by a later test.
        MultiProcessSharedPreferences.getSharedPreferences(app, null).put("home_background_path", "localDefault");
        DataProcessTestSupport.restore(logging);
    }

    /** The server's background pack: its config.json and one picture. */
    private static byte[] backgroundsZip(String config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.getBytes("UTF-8"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("sea.png"));
            zip.write(new byte[] {1, 2, 3});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void pickedServerBackgroundBecomesTheHomeBackground() throws Exception {
        MainActivity main = mainScreens.open();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        main.findViewById(R.id.layout_home_header).performLongClick();
        // The long press starts the picker for a result, so it is taken from the for-result queue.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangeBackgroundActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ChangeBackgroundActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewID);
        // The download runs on other threads, so this waits in real time: up to 250 rounds of 20
        // ms, about 5 s, idling the main looper each round so their results are delivered, until
        // two rows are listed.
        for (int i = 0; i < 250 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the built-in background, then the server's
        assertEquals(2, rows.getAdapter().getItemCount());
        // The list has no children until it is measured and laid out; 1080 by 4000 is room for
        // both rows, and position 1 is the server's.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        MultiProcessSharedPreferences stored = MultiProcessSharedPreferences.getSharedPreferences(app, null);
        // Expected path: the backgrounds config directory, a separator, then the picture's name
        // from config.json.
        assertEquals(RusManager.getConfigDir("tab_homepage_backgrounds") + File.separator + "sea.png",
                stored.getString("home_background_path", ""));
        // The stored colour is the config's "#336699" parsed to an int.
        assertEquals(Color.parseColor("#336699"), stored.getInt("home_background_color", 0));
        assertNotNull(stored.getString("home_background_path", null));
    }

    @Test
    public void serverBackgroundWithoutTintColorIsNotPicked() throws Exception {
        // Same pack, but the entry has no tintColor.
        pack = backgroundsZip("[{\"imageName\":\"sea.png\",\"color\":\"#336699\"}]");
        MainActivity main = mainScreens.open();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        main.findViewById(R.id.layout_home_header).performLongClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(ChangeBackgroundActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewID);
        for (int i = 0; i < 250 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the pick is ignored: the list stays open and no part of it is stored
        assertFalse(list.isFinishing());
        assertFalse(MultiProcessSharedPreferences.getSharedPreferences(app, null)
                .getString("home_background_path", "").endsWith("sea.png"));
    }
}
