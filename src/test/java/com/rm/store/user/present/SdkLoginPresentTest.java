/*
 * Checks SdkLoginPresent.login against a MockWebServer that each test starts fresh. setUp points
 * RmStoreEnvHelper's base URL at the server and logs the shared RmStoreUser out, and tearDown
 * undoes both before shutting it down. The success test queues the login reply and the user-info
 * reply in call order, pumps the main looper, then checks the recorded requests and the stored
 * cookies. RecordingView keeps the last error text and whether goToLogin ran.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.user.contract.SdkLoginContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Store sign-in with the account token against a server on this machine: the token goes as a
 * cookie, the store's cookies (RMID left out) become the store user; no token signs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkLoginPresentTest {
    private final MockWebServer server = new MockWebServer();
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server.start();
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
        // RmStoreUser is a process-wide singleton, so logging out here keeps a session left by an
        // earlier test from making isLoggedIn true.
        RmStoreUser.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the base URL keeps the shared helper from pointing at the server shut down
        // below.
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        RmStoreUser.getInstance().logout();
        server.shutdown();
    }

    @Test
    public void accountTokenSignsStoreUserIn() throws Exception {
        SdkLoginPresent present = new SdkLoginPresent(view);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}")
                .addHeader("Set-Cookie", "SID=s42").addHeader("Set-Cookie", "RMID=r1"));
        // The user-info data field is itself a JSON string, which is why the quotes around
        // availableIntegral are escaped twice.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"availableIntegral\\\":30}\"}"));
        present.login("acc-token");
        // Robolectric's main looper is paused, so work the presenter posts to it runs only when it
        // is idled. The 10 ms sleeps give the network thread time, and 500 rounds cap the wait
        // near 5 seconds.
        for (int i = 0; i < 500 && !view.wentToLogin; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecordedRequest login = server.takeRequest();
        assertTrue(login.getPath().endsWith("v2/auth/login"));
        assertEquals("token=acc-token", login.getHeader("cookie"));
        assertTrue(server.takeRequest().getPath().endsWith("v2/user/me/info"));

        assertTrue(RmStoreUser.getInstance().isLoggedIn());
        String cookies = RmStoreUser.getInstance().getToken();
        assertTrue(cookies, cookies.contains("SID=s42") && cookies.contains("token=acc-token") && !cookies.contains("RMID"));
        assertEquals(null, view.error);
    }

    @Test
    public void noTokenSignsNobodyIn() {
        SdkLoginPresent present = new SdkLoginPresent(view);
        // Nothing is pumped before the asserts, so an empty token has to reach showError and
        // goToLogin on the calling thread without any request going out.
        present.login("");
        assertEquals("unknown error ", view.error);
        assertTrue(view.wentToLogin);
        assertFalse(RmStoreUser.getInstance().isLoggedIn());
        assertEquals(0, server.getRequestCount());
    }

    private static class RecordingView implements SdkLoginContract.View {
        boolean wentToLogin;
        String error;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(Void tList) { }
        @Override public void showError(String msg) { error = msg; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void finishRefresh() { }
        @Override public void goToLogin() { wentToLogin = true; }
        @Override public void setLoginEnabled(boolean isEnabled) { }
    }
}
