/*
 * Drives the home presenter against a MockWebServer and records what reaches its view. setUp
 * starts the server and points the shared RmStoreEnvHelper singleton at it. tearDown clears that
 * base URL before shutting the server down. Replies arrive off the test thread, so waitFor polls a
 * condition while draining Robolectric's main looper, which lets posted view callbacks run.
 * RecordingView keeps only the callbacks the assertions read and ignores the rest.
 */
package com.rm.store.home.present;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.home.contract.HomeContract;
import com.rm.store.home.model.entity.ActivePageEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.home.model.entity.UserBenefitsEntity;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home feed presenter against a server on this machine, reached through the store's base
 * URL setting: a failed reply reaches the fragment's error state (the feed itself:
 * StoreEntryTest, from the shop tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomePresentTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server and
     * its own recording view, and queued replies never carry over between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") is the server's root with a trailing slash, so request paths such as
        // v2/home/page/list land on this server.
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The singleton outlives the test, so it is reset here before the port is closed.
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        server.shutdown();
    }

    /**
     * Checks the condition up to 500 times, sleeping 10 ms and idling the main looper after each
     * check, which gives about 5 seconds in total. On timeout it returns quietly and leaves the
     * following assertions to fail.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void failedReplyShowsTheServerMessage() throws Exception {
        // The data field is a JSON string that holds an array, not an array itself. With code 500,
        // the msg "busy" is expected to reach onLoadFail.
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"data\":\"[]\",\"msg\":\"busy\"}"));
        HomePresent present = new HomePresent(view);

        present.loadHomeItems();
        waitFor(() -> view.failMessage != null);

        assertEquals("busy", view.failMessage);
        // items stays null because refreshItems is never reached on this failure path.
        assertEquals(null, view.items);
    }

    @Test
    public void secondLoadShowsTheModulesOnce() throws Exception {
        // A dispatcher answers by path rather than from a queue, so any number of requests in any
        // order get a reply. The page list path gets one module with tabCode banner, and every
        // other path gets a 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("v2/home/page/list")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":\"[{\\\"tabCode\\\":\\\"banner\\\"}]\"}");
                }
                return new MockResponse().setBody("{\"code\":500,\"msg\":\"not here\"}");
            }
        });
        HomePresent present = new HomePresent(view);

        present.loadHomeItems();
        // Two loads are started back to back, and the view must still end up holding a single
        // module.
        present.loadHomeItems();
        // This condition only turns true if the module is shown twice, so a passing run waits out
        // the full ~5 seconds before checking that the size is 1.
        waitFor(() -> view.items != null && view.items.size() > 1);

        assertEquals(1, view.items.size());
    }

    private static class RecordingView implements HomeContract.View {
        List<HomeItemEntity> items;
        HomeItemEntity background;
        boolean loadSuccessRefresh;
        String failMessage;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public boolean isPageHidden() { return false; }
        @Override public void showLoading() { }
        @Override public void onLoadFail(boolean hasData, String message) { failMessage = message; }
        @Override public void showEmpty() { }
        @Override public void onLoadSuccess(boolean isRefresh, boolean hasMoreData) { loadSuccessRefresh = isRefresh; }
        /**
         * The list is copied so that later changes the presenter makes to its own list cannot
         * alter what was recorded.
         */
        @Override public void refreshItems(List<HomeItemEntity> homeItemEntities) { items = new ArrayList<>(homeItemEntities); }
        @Override public void appendItems(List<HomeItemEntity> homeItemEntities) { }
        @Override public void showSearchHotWords(List<String> searchTexts) { }
        @Override public void updateBackground(HomeItemEntity item) { background = item; }
        @Override public void showMainSetting(MainSettingEntity mainSettingEntity) { }
        @Override public void updateCartNum(int num) { }
        @Override public void updateTaskCenterNum(int num) { }
        @Override public void showMessageDot(boolean show) { }
        @Override public void showActivePage(ActivePageEntity activePage) { }
        @Override public void requestActivePopup() { }
        @Override public void onCouponReceiveFail(String message, int errorCode) { }
        @Override public void onBenefitsReceived(String successMsg) { }
        @Override public void showUserBenefits(UserBenefitsEntity userBenefitsEntity) { }
        @Override public void showBirthdayGift(List<MembershipGiftCouponEntity> gifts) { }
        @Override public void setPendingHomeRefresh(boolean pendingHomeRefresh) { }
        @Override public void scrollToTop() { }
        @Override public void showNotificationPermission() { }
        @Override public void setPageDark(boolean isDark) { }
    }
}
