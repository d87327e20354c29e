/*
 * Calls biometricLogin through the Retrofit instance that NetworkModule builds against a
 * MockWebServer. It checks that a refused reply becomes a CoreResponse with success false and its
 * code. The errorData's captchaHtml must land in the returned UserInfo's
 * mSecondRedirectUrlErrorData. It also checks the request path, and that the ticket argument is
 * sent as ticketNo in the JSON body. Each test starts a fresh server and shuts it down afterwards.
 */
package com.platform.usercenter.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.network.NetworkModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

/** Biometric sign-in against the server: a refusal's captcha reaches the signed-in user object. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteBiometricBindDataSourceTest {

    private MockWebServer server;
    private RemoteBiometricBindDataSource remote;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The base URL is the server root, so the API's own path shows up unchanged in the
        // recorded request.
        remote = new RemoteBiometricBindDataSource(
                new NetworkModule.Builder(server.url("/").toString()).build().provideNormalRetrofit());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The observer is never removed; it only makes the LiveData start the call. Polling runs every
     * 20 ms for up to 5 s, idling the main looper so a result posted from the network thread is
     * delivered. Returns null on timeout.
     */
    private static <T> T await(LiveData<T> live) throws InterruptedException {
        live.observeForever(value -> { });
        long end = System.currentTimeMillis() + 5000;
        while (live.getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    @Test
    public void refusedLoginCarriesTheCaptchaInTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"code\":11205,\"message\":\"captcha\","
                + "\"errorData\":{\"captchaHtml\":\"<html>c</html>\",\"redirectUrl\":\"https://example.test/next\"}}"));

        // The second argument, "ticket", is the value expected to appear as ticketNo in the body.
        CoreResponse<UserInfo> reply = await(remote.biometricLogin("process", "ticket", "", "iv", "license", "key", "u1"));

        assertFalse(reply.isSuccess());
        assertEquals(11205, reply.getCode());
        assertEquals("<html>c</html>", reply.getData().mSecondRedirectUrlErrorData.captchaHtml);
        // Waits up to 5 s and returns null if no request arrived; getPath on null would then
        // throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v8.16/biometrics/login", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"ticketNo\":\"ticket\""));
    }
}
