/*
 * Runs ReviewsPresent against a MockWebServer set as the store's base URL, with a view stub that
 * keeps the shown list, the auto load-more flag and the last error. One test loads product p9,
 * waits on the main looper for the list, and checks the query and that a single record ends
 * paging. It then repeats the call with an empty product id on the same presenter.
 */
package com.rm.store.buy.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.buy.contract.ReviewsContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.common.other.RmStoreEnvHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A product's reviews against a server on this machine: last page ends paging; no product asks nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReviewsPresentTest {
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

    @Test
    public void reviewsOfProductAreShown_andNoProductAsksNothing() throws Exception {
        ReviewsPresent present = new ReviewsPresent(view);
        // records is itself a JSON string inside data; recordTotal 1 with pageSize 20 means this
        // first page is also the last.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":1,\"pageSize\":20,\"recordTotal\":1,"
                + "\"records\":\"[{\\\"reviewsNo\\\":\\\"r1\\\",\\\"likeNum\\\":4}]\"}}"));
        present.loadReviews(true, "p9", 0, false, "", false, "");
        // Polls up to 500 rounds of 10 ms, idling the main looper, until showData fills
        // view.shown.
        for (int i = 0; i < 500 && view.shown == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = server.takeRequest().getPath();
        assertTrue(path, path.contains("v2/user/reviews?") && path.contains("productId=p9") && path.contains("page=1"));
        assertEquals("r1", view.shown.get(0).reviewsNo);
        assertFalse(view.hasMore);

        // An empty product id is refused before any request, so the request count stays at the one
        // made above.
        present.loadReviews(true, "", 0, false, "", false, "");
        assertEquals("unknown error ", view.error);
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Keeps only what the test reads; every other View method is a no-op.
     */
    private static class RecordingView implements ReviewsContract.View {
        List<ReviewsEntity> shown;
        /**
         * Starts true, so only a setLoadState call with autoLoadMore false can make the assertion
         * pass.
         */
        boolean hasMore = true;
        String error;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<ReviewsEntity> list) { shown = list; }
        @Override public void showError(boolean refresh, String msg) { error = msg; }
        /**
         * Only autoLoadMore is kept; enableLoadMore is ignored.
         */
        @Override public void setLoadState(boolean enableLoadMore, boolean autoLoadMore) { hasMore = autoLoadMore; }
        @Override public void appendData(List<ReviewsEntity> list) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showReviewsCount(int totalCount) { }
        @Override public void showReviewsScore(ReviewsScoreEntity result) { }
        @Override public void showReviewsError(boolean isShowErrorPage, String errorStr) { }
    }
}
