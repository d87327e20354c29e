/*
 * Checks coupon paging against a MockWebServer set as the store's base URL. The first page must
 * reach showData with the total count and auto load more turned on. A failed next page must be
 * requested again as the same page. The view records the shown list, the count, the auto-load flag
 * and the last error message.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.user.contract.CouponsContract;
import com.rm.store.user.model.entity.CouponEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * My coupons against a server on this machine: a page with more to come is shown with paging on;
 * a failed next page is asked for again on retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyCouponsPresentTest {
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
    public void firstPageShown_failedNextPageIsAskedAgain() throws Exception {
        MyCouponsPresent present = new MyCouponsPresent(view);
        // recordTotal 25 with pageSize 20 means a second page exists, since 25 > 1 × 20.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"pageNum\":1,\"pageSize\":20,\"recordTotal\":25,"
                + "\"records\":\"[{\\\"id\\\":11,\\\"actCode\\\":\\\"A\\\"}]\"}}"));
        // The request this produces carries couponStatus=1 and pageNum=1. true marks a refresh.
        present.loadCoupons(1, true);
        waitFor(() -> view.shown != null);

        String first = server.takeRequest().getPath();
        assertTrue(first, first.contains("v2/coupon-center/list") && first.contains("pageNum=1") && first.contains("couponStatus=1"));
        // The count shown is recordTotal (25), not the number of records returned, which is 1.
        assertEquals(25, view.count);
        assertEquals(11, view.shown.get(0).id);
        // Auto load more is turned on because more records remain after page 1.
        assertTrue(view.loadMore);

        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
        // false asks for the next page, which fails with code 500.
        present.loadCoupons(1, false);
        waitFor(() -> view.error != null);
        // The failed request asked for page 2.
        assertTrue(server.takeRequest().getPath().contains("pageNum=2"));
        assertEquals("busy", view.error);

        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
        present.loadCoupons(1, false);
        // There is no waitFor here. The retry must ask for page 2 again, which shows that the page
        // number did not advance on failure. takeRequest waits up to 5 seconds and returns null if
        // nothing arrives.
        assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getPath().contains("pageNum=2"));
    }

    private static class RecordingView implements CouponsContract.View {
        List<CouponEntity> shown;
        /**
         * Starts at -1, so the assertion of 25 proves that showCouponCount was called.
         */
        int count = -1;
        boolean loadMore;
        String error;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<CouponEntity> list) { shown = list; }
        @Override public void showError(boolean refresh, String msg) { error = msg; }
        @Override public void setLoadState(boolean enableLoadMore, boolean autoLoadMore) { loadMore = autoLoadMore; }
        @Override public void appendData(List<CouponEntity> list) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void resetCouponList() { }
        @Override public void showCouponEmpty() { }
        @Override public void showCouponCount(int couponNum) { count = couponNum; }
    }
}
