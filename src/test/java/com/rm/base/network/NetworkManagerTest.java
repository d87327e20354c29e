/*
 * Runs NetworkManager's GET and JSON POST against a MockWebServer that is started before each test
 * and set as the store's base URL through RmStoreEnvHelper, then cleared afterwards. Each call's
 * Observable goes through await, which pumps the main looper until a value or an error arrives.
 * The server's recorded request is then checked for method, path, query, body and content type.
 */
package com.rm.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.store.common.other.RmStoreEnvHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

/**
 * The store's HTTP client against a server on this machine, reached through the store's base URL
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The first test builds its URL from getApiUrl and expects a path starting at /in/, so
        // setUp must run before any URL is built.
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The base URL is reset to empty so the shared helper does not keep this server's address
        // for later tests.
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        server.shutdown();
    }

    /**
     * Waits on the main looper until the observable has delivered its result or error there.
     */
    private static Object await(Observable<?> observable) throws InterruptedException {
        // One slot takes whichever arrives first, value or Throwable, so callers tell them apart
        // with instanceof; null means nothing came.
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        // At most 500 rounds of 10 ms, about 5 seconds; on timeout the method returns null.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            // Idling runs work that was posted to the main looper, where the result is delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void getWithParamsSendsQueryToSettingUrlAndDeliversBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"x\"}"));
        Map<String, String> params = new HashMap<>();
        params.put("scene", "3");
        String url = RmStoreEnvHelper.getInstance().getApiUrl() + "in/v2/home/page/list";

        // The raw body string is delivered unchanged, and the map entry is appended to the URL as
        // a query.
        assertEquals("{\"code\":0,\"data\":\"x\"}", await(NetworkManager.getInstance().getWithParams(url, params)));
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/in/v2/home/page/list?scene=3", request.getPath());
    }

    @Test
    public void postJsonSendsJsonBodyAndHttpErrorArrivesAsError() throws Exception {
        // A 500 status reaches the subscriber as a retrofit HttpException through the error path,
        // not as a body.
        server.enqueue(new MockResponse().setResponseCode(500));
        // This call passes a full server URL directly instead of building it from getApiUrl.
        Object result = await(NetworkManager.getInstance().postJson(server.url("/v2/cart/update").toString(),
                JsonConvert.toJson(java.util.Collections.singletonMap("cartId", "a1"))));

        assertTrue(result instanceof HttpException);
        assertEquals(500, ((HttpException) result).code());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"cartId\":\"a1\"}", request.getBody().readUtf8());
        // startsWith allows a charset suffix after the media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
    }
}
