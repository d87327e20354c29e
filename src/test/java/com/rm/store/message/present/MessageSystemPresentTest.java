/*
 * Checks the system-message presenter against a MockWebServer that is set as the store's base URL:
 * a list reply reaches showMessages, a read call goes to the message's own path, and a failed load
 * passes the server's msg to showError. Setup, teardown and the looper-polling waitFor follow the
 * same order as the other presenter tests: start the server, set the base URL, clear it, then shut
 * down.
 */
package com.rm.store.message.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.message.contract.MessageSystemContract;
import com.rm.store.message.model.entity.MessageListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** System messages against a server on this machine: listed, marked read; a failure shows its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageSystemPresentTest {
    private final MockWebServer server = new MockWebServer();
    private final RecordingView view = new RecordingView();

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

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void messagesAreListed_andOneIsMarkedRead() throws Exception {
        MessageSystemPresent present = new MessageSystemPresent(view);
        // The reply is queued before loadMessages so that the first request gets it. Its data is a
        // JSON string holding one message, m7.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"[{\\\"messageNo\\\":\\\"m7\\\",\\\"title\\\":\\\"Order shipped\\\"}]\"}"));
        present.loadMessages();
        waitFor(() -> view.messages != null);

        // takeRequest without a timeout blocks until the list request has arrived. Its query must
        // carry version=1.
        RecordedRequest list = server.takeRequest();
        assertTrue(list.getPath(), list.getPath().contains("v2/message/system") && list.getPath().contains("version=1"));
        assertEquals("Order shipped", view.messages.get(0).title);

        // The reply for the read call is queued before markSystemRead, so that call is answered
        // too.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}"));
        present.markSystemRead("m7");
        // There is no waitFor here: the check only proves the request was sent, with the message
        // number as the last path segment. takeRequest returns null if nothing arrives within 5
        // seconds, and getPath then throws.
        assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getPath().endsWith("v2/message/sys/read/m7"));
    }

    @Test
    public void failedLoadShowsServerMessage() throws Exception {
        MessageSystemPresent present = new MessageSystemPresent(view);
        // A 401 code with its msg must reach showError unchanged.
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"please sign in\"}"));
        present.loadMessages();
        waitFor(() -> view.error != null);
        assertEquals("please sign in", view.error);
        // showMessages must not be called when the load fails.
        assertEquals(null, view.messages);
    }

    private static class RecordingView implements MessageSystemContract.View {
        List<MessageListEntity> messages;
        String error;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { error = msg; }
        @Override public void showMessages(List<MessageListEntity> list) { messages = list; }
    }
}
