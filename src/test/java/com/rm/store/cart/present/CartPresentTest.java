/*
 * Runs CartPresent against a MockWebServer set as the store's base URL for each test, with a view
 * stub that keeps the updated row, the removed cart id and the last error. Each step queues a
 * reply, calls the presenter, polls the main looper until the matching field is set, then checks
 * the recorded request. The first test updates and then removes a row on one presenter, so its two
 * replies are used in queue order.
 */
package com.rm.store.cart.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.cart.contract.CartContract;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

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

/**
 * The cart presenter against a server on this machine: a row's count is changed and a row is
 * removed through the cart API, and a refused removal shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartPresentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each test gets a fresh instance, so fields left null by one test do not carry into the next.
     */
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

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so that callbacks posted there
     * run, and gives up quietly after about 5 s.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void countChangeAndRemovalGoThroughTheCartApi() throws Exception {
        CartPresent present = new CartPresent(view);
        // data is a JSON string holding the updated row, which is expected back through
        // updateCartItem with skuCount 2.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"cartId\\\":\\\"c1\\\",\\\"skuCount\\\":2}\"}"));
        // Arguments are row index 0, cart id c1 and new count 2.
        present.updateCartNum(0, "c1", 2);
        waitFor(() -> view.updatedItem != null);

        RecordedRequest update = server.takeRequest();
        assertTrue(update.getPath().endsWith("v2/cart/update"));
        String updateBody = update.getBody().readUtf8();
        // The count is sent as the string "2", not as a JSON number.
        assertTrue(updateBody.contains("\"cartId\":\"c1\"") && updateBody.contains("\"count\":\"2\""));
        assertEquals(2, view.updatedItem.skuCount);
        // adapterType 2 is expected on the row even though the reply holds no such field.
        assertEquals(2, view.updatedItem.adapterType);

        // A success reply for the removal, with data "true".
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}"));
        present.deleteCartItem(0, "c1");
        waitFor(() -> view.removedCartId != null);

        RecordedRequest delete = server.takeRequest();
        assertTrue(delete.getPath().endsWith("v2/cart/delete"));
        // The single id is sent inside a cartIds array, and the body must match this text exactly.
        assertEquals("{\"cartIds\":[\"c1\"]}", delete.getBody().readUtf8());
        assertEquals("c1", view.removedCartId);
    }

    @Test
    public void refusedRemovalShowsTheServerMessage() throws Exception {
        CartPresent present = new CartPresent(view);
        // Code 500 with msg: the message is expected at showError and removeCartItem must not be
        // called.
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"stock locked\"}"));
        present.deleteCartItem(0, "c1");
        waitFor(() -> view.errorMessage != null);

        assertEquals("stock locked", view.errorMessage);
        // removedCartId stays null, which shows removeCartItem never ran on the refusal.
        assertEquals(null, view.removedCartId);
    }

    /**
     * Records only the three callbacks the tests read; every other View method is a no-op.
     */
    private static class RecordingView implements CartContract.View {
        CartListEntity updatedItem;
        String removedCartId;
        String errorMessage;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<CartListEntity> tList) { }
        /**
         * Only the two-argument showError is recorded; the one-argument overload below is ignored.
         */
        @Override public void showError(boolean refresh, String msg) { errorMessage = msg; }
        @Override public void setLoadState(boolean enableLoadMore, boolean autoLoadMore) { }
        @Override public void appendData(List<CartListEntity> tList) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showCartTotal(float price, int totalCount, boolean isAllChoice) { }
        @Override public void showCartCount(int count) { }
        @Override public void updateCartItem(int index, CartListEntity cartItem) { updatedItem = cartItem; }
        @Override public void removeCartItem(int position, String cartId) { removedCartId = cartId; }
        @Override public void showMessage(String msg) { }
        @Override public void showError(String msg) { }
        @Override public void showSettings(MainSettingEntity setting) { }
        @Override public void showEtaMessage(String storeEtaMessage) { }
        @Override public void showEmpty() { }
        @Override public void showPinCodeAddress(PinCodeAddress pinCodeAddress) { }
        @Override public void showLoginPrompt() { }
        @Override public void showEtaDays(boolean show, int minDay, int maxDay) { }
        @Override public void startPlaceOrder(String skuId, int purchaseType) { }
        @Override public void showPincodeError(int errorCode) { }
        @Override public void refreshCartList() { }
    }
}
