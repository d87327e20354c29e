/*
 * Drives CodePresent against a MockWebServer that is set as the store's base URL for each test,
 * with a view stub that records the last error, button text and result. The first test sends the
 * code, moves the main looper clock so the countdown ticks, then checks a code typed with a space.
 * The other two tests check a code with no countdown running and a five-digit code that stops
 * before any request.
 */
package com.rm.store.buy.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.common.other.RmStoreEnvHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cash-on-delivery check against a server on this machine: the SMS code is sent for the order
 * and counted down; a 6-digit code (spaces allowed) is checked; any other length asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodePresentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each field stays null until its callback fires, and the waitFor conditions poll on that.
     */
    private String error;
    private String buttonText;
    private String lastResult;

    private final CodeContract.View view = new CodeContract.View() {
        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showSendingState() { }
        @Override public void hideSendingState() { }
        @Override public void showButtonText(String text) { buttonText = text; }
        @Override public void setVerifyEnabled(boolean enabled) { }
        // Stored as "isSuccess:message", so a countdown tick reads, for example, "false:59".
        @Override public void showResult(boolean isSuccess, String message) { lastResult = isSuccess + ":" + message; }
        @Override public void showError(String errorString) { error = errorString; }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        server.shutdown();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each round, and returns quietly
     * on timeout so the assertions that follow fail.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codeIsSentCountedDownAndChecked() throws Exception {
        CodePresent present = new CodePresent(view);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}"));
        present.sendCode("ORD1", "919876543210");
        // takeRequest blocks until the send request arrives, so the body checks run only after it
        // is made.
        RecordedRequest send = server.takeRequest();
        assertTrue(send.getPath().endsWith("v2/order/cod/verifyCode/sms"));
        String body = send.getBody().readUtf8();
        assertTrue(body, body.contains("\"orderNo\":\"ORD1\"") && body.contains("\"phoneNumber\":\"919876543210\""));
        // Moving the looper clock 1.2 s lets one or two countdown ticks run, and the regex below
        // accepts 60, 59 or 58 to absorb that timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> lastResult != null && lastResult.startsWith("false:"));
        assertTrue(lastResult, lastResult.matches("false:(60|59|58)"));

        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"codPayResultMsg\\\":\\\"Verified\\\"}\"}"));
        // The space is stripped before sending, so the request body carries "123456".
        present.verifyCode("ORD1", "123 456");
        // buttonText comes from codPayResultMsg, which sits inside data as a nested JSON string.
        waitFor(() -> buttonText != null);
        RecordedRequest check = server.takeRequest();
        assertTrue(check.getPath().endsWith("v2/order/cod/verifyCode/check"));
        assertTrue(check.getBody().readUtf8().contains("\"verifyCode\":\"123456\""));
        assertEquals("Verified", buttonText);
    }

    @Test
    public void codeCheckedWithoutCountdownShowsNoError() throws Exception {
        CodePresent present = new CodePresent(view);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"codPayResultMsg\\\":\\\"Verified\\\"}\"}"));
        // No sendCode comes first, so no countdown is running when the check answers, and error
        // must stay null.
        present.verifyCode("ORD1", "123456");
        waitFor(() -> buttonText != null);
        assertEquals("Verified", buttonText);
        assertNull(error);
    }

    @Test
    public void wrongLengthCodeAsksNothing() {
        CodePresent present = new CodePresent(view);
        // Five digits fail the length check before any request. The view gets "unknown error "
        // with a trailing space, and the server sees nothing.
        present.verifyCode("ORD1", "12345");
        assertEquals("unknown error ", error);
        assertEquals(0, server.getRequestCount());
    }
}
