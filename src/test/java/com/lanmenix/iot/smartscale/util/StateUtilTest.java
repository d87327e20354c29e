/*
 * Checks sign-in to the scale service against an HttpServer on the loopback address that serves a
 * fixed reply on the user-info path. A 200 reply carrying user data must report success, mark the
 * service initialised, and store the user's id and weight. A 401 reply must report failure with
 * the server's message and leave the service uninitialised.
 */
package com.lanmenix.iot.smartscale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.user.UserManager;
import com.calrovia.weidong.lzsimplenetlibs.base.BaseRequest;
import com.lanmenix.iot.common.LibApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Signing the app's account in to the scale service, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateUtilTest {
    /**
     * Set by serve() and stopped in stop() after each test.
     */
    private HttpServer server;

    private void serve(String reply) throws Exception {
        // Port 0 lets the operating system choose a free port; the chosen port is read back from
        // getAddress() to build the base URL. A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; HttpServer answers any other path with 404.
        server.createContext("/user_service/load/loadUserBaseInfo", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which is what the body stream receives.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the request base at this server, so the sign-in's user-info request reaches the
        // handler above.
        BaseRequest.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        // Runs after every test, even a failed one, to undo the base URL set by serve() and stop
        // the server.
        BaseRequest.setServerUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    private String[] signIn() throws Exception {
        // The outcome may arrive on another thread, so the array carries it back and the latch
        // signals that one of the two callbacks fired.
        String[] outcome = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        StateUtil.setRealmeLoginState(LibApp.getContext(), new LZDeviceService.LSLoginListener() {
            @Override
            public void loginLSSuccess() {
                outcome[0] = "ok";
                done.countDown();
            }

            @Override
            public void loginLSFail(String message) {
                outcome[0] = "fail:" + message;
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void signInKeepsScaleUser_refusalFails() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        serve("{\"code\":200,\"msg\":\"\",\"data\":{\"id\":\"u42\",\"nickname\":\"Cy\",\"sex\":1,\"height\":170,\"weight\":61.5}}");
        assertEquals("ok", signIn()[0]);
        assertTrue(LZDeviceService.hasInit());
        assertEquals("u42", UserManager.getInstance(LibApp.getContext()).getUserId());
        assertEquals(61.5f, UserManager.getInstance(LibApp.getContext()).getUser().getWeight(), 0.01f);
        // The first server is stopped before serve() replaces both the field and the base URL with
        // a second server.
        server.stop(0);

        // The init state is cleared so that hasInit() below reflects only the refused sign-in.
        LZDeviceService.clearInitState();
        serve("{\"code\":401,\"msg\":\"session expired\"}");
        assertEquals("fail:session expired", signIn()[0]);
        assertFalse(LZDeviceService.hasInit());
        // The stored user is cleared so later tests do not start signed in.
        UserManager.getInstance(LibApp.getContext()).clearUserInfo();
    }
}
