/*
 * Checks that when the region-list request fails with HTTP 500, the country-code screen stays open
 * and no error reaches RxJava's global handler. The app's server address is pointed at a local
 * MockWebServer through a system property and the network config is refreshed. The finally block
 * undoes the property, the config and the error handler, so later tests in the same JVM start from
 * the default setup.
 */
package com.lanmenix.aiot.activity.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sharing a device: the country-code list loads its regions from the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareCountryCodeActivityTest {

    @Test
    public void failedRegionListWithNothingSavedLeavesTheScreenOpen() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued, so the screen's first request gets the 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        // The property is set before configure and refreshConfig so the refreshed config can pick
        // up the local server address.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        List<Throwable> unhandled = new ArrayList<>();
        // Collects errors that RxJava would otherwise hand to the thread's uncaught-exception
        // handler; the polling loop below stops as soon as one arrives.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            DeviceShareCountryCodeActivity screen = Robolectric.buildActivity(DeviceShareCountryCodeActivity.class).setup().get();
            // Waits up to five seconds; null would mean the screen never asked the server for
            // regions.
            RecordedRequest regions = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(regions);
            assertTrue(regions.getPath(), regions.getPath().startsWith("/logser/api/region/list/v2"));
            // Polls for about one second at most (100 × 10 ms), idling the main looper each time
            // so callbacks posted to the main thread run.
            for (int i = 0; i < 100 && unhandled.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(unhandled.toString(), unhandled.isEmpty());
            assertFalse(screen.isFinishing());
        } finally {
            // Passing null puts back RxJava's default error handling.
            RxJavaPlugins.setErrorHandler(null);
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            NetworkConstants.configure("sg", 3);
            NetworkHelper.refreshConfig();
            server.shutdown();
        }
    }
}
