/*
 * Runs DiscoverPresent against a MockWebServer set as the store's base URL, with the region
 * switched to India before each test and a view stub that keeps the head, list, auto load-more
 * flag and error. A successful head load fetches topics first and then the first recommend page,
 * so two replies are queued in that order. When the head reply fails, its message must reach
 * showError and only one request may be made.
 */
package com.rm.store.discover.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.discover.contract.DiscoverContract;
import com.rm.store.discover.model.entity.DiscoverEntity;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The discover tab against a server on this machine: topics, then the recommend list; a refused head stops there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiscoverPresentTest {
    private final MockWebServer server = new MockWebServer();
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server.start();
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
        // The bbs/in/ paths expected below are checked under this India setting.
        RegionHelper.get().switchLanguageAndRegion(RegionHelper.REGION_INDIA, RegionHelper.LANGUAGE_INDIA);
    }

    @After
    public void tearDown() throws Exception {
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        server.shutdown();
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper, until the condition holds or about
     * 5 s pass.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void topicsThenRecommendList() throws Exception {
        DiscoverPresent present = new DiscoverPresent(view);
        // These replies use status and data, with data as a JSON string, instead of the store
        // API's code field.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"data\":\"{\\\"topics\\\":[{}]}\"}"));
        // page is also a JSON string; total 30 with pageSize 20 leaves a second page, so auto
        // load-more should be on.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"data\":\"[{\\\"title\\\":\\\"Night shots\\\"}]\","
                + "\"page\":\"{\\\"currentPage\\\":1,\\\"pageSize\\\":20,\\\"total\\\":30}\"}"));
        present.loadHeadData(true);
        // The list arrives only after both requests, so this wait covers the whole chain.
        waitFor(() -> view.shown != null);

        // takeRequest returns requests in arrival order: topics first, then recommend.
        assertTrue(server.takeRequest().getPath().endsWith("bbs/in/api/store-app/reviews-topics"));
        String list = server.takeRequest().getPath();
        assertTrue(list, list.contains("bbs/in/api/store-app/recommend") && list.contains("page=1"));
        assertEquals(1, view.head.topics.size());
        assertEquals("Night shots", view.shown.get(0).title);
        assertTrue(view.hasMore);
    }

    @Test
    public void refusedHeadShowsErrorWithoutList() throws Exception {
        DiscoverPresent present = new DiscoverPresent(view);
        // status "fail" with a message: the message should reach showError and the recommend
        // request should never be sent.
        server.enqueue(new MockResponse().setBody("{\"status\":\"fail\",\"message\":\"maintenance\"}"));
        present.loadHeadData(true);
        waitFor(() -> view.error != null);
        assertEquals("maintenance", view.error);
        assertEquals(1, server.getRequestCount());
    }

    private static class RecordingView implements DiscoverContract.View {
        DiscoverHeadEntity head;
        List<DiscoverEntity> shown;
        /**
         * Defaults to false, so the assertion proves setLoadState turned it on.
         */
        boolean hasMore;
        String error;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<DiscoverEntity> list) { shown = list; }
        @Override public void showError(boolean refresh, String msg) { error = msg; }
        /**
         * Only autoLoadMore is kept; enableLoadMore is ignored.
         */
        @Override public void setLoadState(boolean enableLoadMore, boolean autoLoadMore) { hasMore = autoLoadMore; }
        @Override public void appendData(List<DiscoverEntity> list) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showHeadData(DiscoverHeadEntity data) { head = data; }
        @Override public void showMainSetting(MainSettingEntity entity) { }
        @Override public void scrollToTop() { }
    }
}
