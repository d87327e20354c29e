/*
 * Runs product search against a MockWebServer that is set as the store's base URL, and checks what
 * the view receives when paging past the last results. A fresh search fills showData. A later
 * next-page call whose page and follow-up replies are both empty must reach appendData with an
 * empty list instead of the results already shown. Each step waits on the recording view through
 * waitFor, which drains the main looper.
 */
package com.rm.store.search.present;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.search.contract.SearchContract;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;
import com.rm.store.search.model.entity.SearchListEntity;
import com.rm.store.search.model.entity.SearchRelateEntity;
import com.rm.store.search.model.entity.SearchSortType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Product search against a server on this machine: paging on past the last results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchPresentTest {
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
    public void emptyNextPageDoesNotRepeatTheShownResults() throws Exception {
        SearchPresent present = new SearchPresent(view);
        // One record on page 1 of 20, with recordTotal 40, so the presenter has a further page to
        // ask for.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":1,\"pageSize\":20,\"recordTotal\":40,"
                + "\"records\":\"[{\\\"spuId\\\":\\\"s1\\\",\\\"spuName\\\":\\\"Phone\\\"}]\"}}"));
        // true marks a fresh search, whose results go to showData. The keyword is "phone", the
        // sort is ALL and the last argument is null.
        present.searchProducts(true, "phone", SearchSortType.ALL, null);
        waitFor(() -> view.shown != null);
        assertEquals("s1", view.shown.get(0).spuId);

        // The next page comes back empty and so do the recommendations.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":2,\"pageSize\":20,\"recordTotal\":20,"
                + "\"records\":\"[]\"}}"));
        // MockWebServer hands out queued replies in order, so the request after the page gets this
        // reply, whose data is an empty string.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"\"}"));
        present.searchProducts(false, "phone", SearchSortType.ALL, null);
        waitFor(() -> view.appended != null);
        // appendData is expected with an empty list, which shows that the s1 result from page 1 is
        // not appended a second time.
        assertEquals(0, view.appended.size());
    }

    private static class RecordingView implements SearchContract.View {
        List<SearchListEntity> shown;
        List<SearchListEntity> appended;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<SearchListEntity> list) { shown = list; }
        @Override public void appendData(List<SearchListEntity> list) { appended = list; }
        @Override public void showError(boolean refresh, String msg) { }
        @Override public void setLoadState(boolean enableLoadMore, boolean autoLoadMore) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showHotWords(List<String> hotWords) { }
        @Override public void showRelateWords(List<SearchRelateEntity> relateList) { }
        @Override public void showCategoryLabels(List<SearchCategoryLabelEntity> categoryLabelList) { }
    }
}
