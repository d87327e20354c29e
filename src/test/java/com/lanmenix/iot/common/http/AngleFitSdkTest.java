/*
 * Tests the older HTTP layer against a JDK HttpServer on a free local port. Each test first puts
 * the reply body in answer, then calls an AngleFitSdk method. Its callback stores the outcome in
 * an AtomicReference, and the test polls for it while running the Robolectric main looper. The
 * server records the path, Authorization header and body of the latest request in seen, so a test
 * can check what went out. Setup must finish before any call, because it points the static
 * BASE_URL at this server's port.
 */
package com.lanmenix.iot.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The older HTTP layer against a server on this machine: envelope, token, parsed data, error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AngleFitSdkTest {
    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private volatile String answer;
    /**
     * Holds "path token body" for the last request only; each new request overwrites it.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // Registers the MultiProcessSharedPreferences provider under its authority, because
        // Robolectric only reaches a provider that has been set up this way.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // A request with no Authorization header shows up here as the word "null", because
            // getFirst returns null and string concatenation prints it.
            seen.set(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + body.toString(StandardCharsets.UTF_8.name()));
            // answer must be set before the request goes out, or this line throws and the callback
            // never fires.
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // BASE_URL is static, so each test's server replaces the address left by the previous
        // test.
        AngleFitSdk.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s of real time. Each round idles the main looper so
     * callbacks posted to the main thread can run. On timeout it returns quietly and the assertion
     * that follows fails.
     */
    private static <T> void await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> ResultCallback<T> into(AtomicReference<Object> ref) {
        return new ResultCallback<T>() {
            @Override
            public void success(T data) {
                // A success with null data is stored as the string "null", because a null
                // reference would look like no answer yet and keep await polling.
                ref.set(data == null ? "null" : data);
            }

            @Override
            public void error(AGException exception) {
                ref.set(exception);
            }
        };
    }

    @Test
    public void uploadSendsDatasWithTokenAndHandsOnData() throws Exception {
        SpUtil.put(BaseApi.TOKEN_KEY, "t1");
        answer = "{\"status\":200,\"data\":\"saved\"}";
        ServerStep step = new ServerStep();
        AtomicReference<Object> result = new AtomicReference<>();
        AngleFitSdk.getInstance().uploadSteps(Collections.singletonList(step), into(result));
        await(result);
        assertEquals("saved", result.get());
        // Passing seen as the message prints the actual request on failure. The body shows the
        // list sent under the key "datas".
        assertTrue(seen.get(), seen.get().startsWith("/api/steps/upload t1 {\"datas\":[{"));
    }

    @Test
    public void findParsesDataAndReportsServerErrors() throws Exception {
        // This reply uses "code" rather than "status", and its data still parses into ServerHr.
        answer = "{\"code\":200,\"data\":{\"date\":\"2026-12-01\",\"maxValue\":120}}";
        AtomicReference<Object> result = new AtomicReference<>();
        AngleFitSdk.getInstance().findHeartRate("AA:BB", "2026-12-01", into(result));
        await(result);
        ServerHr hr = (ServerHr) result.get();
        assertEquals(120, hr.getMaxValue());

        answer = "{\"status\":401,\"message\":\"token expired\"}";
        // Reset so that await waits for the new answer instead of returning at once with the
        // previous one.
        result.set(null);
        AngleFitSdk.getInstance().findHeartRate("AA:BB", "2026-12-02", into(result));
        await(result);
        AGException e = (AGException) result.get();
        // The server's 401 arrives as the AGException error code even though the HTTP status
        // itself is 200.
        assertEquals(401, e.getErrorCode());

        answer = "{\"status\":200,\"data\":null}";
        result.set(null);
        AngleFitSdk.getInstance().findHeartRate("AA:BB", "2026-12-03", into(result));
        await(result);
        // A status 200 reply with null data is a success with null, which into() records as
        // "null".
        assertEquals("null", result.get());
    }
}
