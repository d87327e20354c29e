/*
 * Pages through logistics messages against a MockWebServer that is set as the store's base URL,
 * and checks that a failed next page does not move the page counter. The test loads page 1 and
 * then tries the next page twice, the first time getting a bare HTTP 500. The view only stores the
 * first shown list and counts error callbacks.
 */
package com.rm.store.message.present;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.entity.LogisticsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Logistics messages against a server on this machine: a failed next page is asked for again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessagesLogisticsPresentTest {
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
    public void failedNextPageIsAskedForAgain() throws Exception {
        MessagesLogisticsPresent present = new MessagesLogisticsPresent(view);
        // Page 1 of size 20 with recordTotal 40 leaves a second page to load. records is a JSON
        // string.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":1,\"pageSize\":20,\"recordTotal\":40,"
                + "\"records\":\"[{\\\"messageNo\\\":\\\"m1\\\"}]\"}}"));
        present.loadPage(true);
        waitFor(() -> view.shown != null);

        // A status 500 with no body makes this load fail. waitFor then waits until showError has
        // been counted.
        server.enqueue(new MockResponse().setResponseCode(500));
        present.loadPage(false);
        waitFor(() -> view.errors > 0);

        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":2,\"pageSize\":20,\"recordTotal\":40,"
                + "\"records\":\"[{\\\"messageNo\\\":\\\"m21\\\"}]\"}}"));
        present.loadPage(false);
        // The server has now seen three requests: page 1, the failed attempt and the retry. These
        // two calls drop the first two, each waiting up to 5 seconds.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        String path = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        // The retry must still ask for page 2, so the failed load must not have counted as a
        // loaded page.
        assertTrue(path, path.contains("pageNum=2"));
    }

    private static class RecordingView implements MessagesLogisticsContract.View {
        List<LogisticsEntity> shown;
        int errors;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(boolean isRefresh, String msg) { errors++; }
        @Override public void setLoadState(boolean isRefresh, boolean hasMore) { }
        @Override public void showData(List<LogisticsEntity> dataList) { shown = dataList; }
        @Override public void appendData(List<LogisticsEntity> dataList) { }
    }
}
