/*
 * Submits an R-PASS code to its presenter against a MockWebServer set as the store's base URL. The
 * check reply names the code and a matched product but carries no multiple-SPU flag. The test
 * expects the spaces to be stripped from the sent code and the matched product to be opened, with
 * no use-result message shown. It polls the main looper until either view outcome is recorded.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.user.contract.RPassUseContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Using an R-PASS code against a server on this machine: a check reply naming the code and its
 * product opens that product, also when it leaves out the multiple-SPU flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RPassUsePresentTest {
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
    public void checkReplyWithoutMultipleSpuFlagOpensTheMatchedProduct() throws Exception {
        RPassUsePresent present = new RPassUsePresent(view);
        // The reply gives the code and matchProductId p7 but has no multiple-SPU field.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"realmeCode\\\":\\\"AB12CD\\\",\\\"matchProductId\\\":\\\"p7\\\"}\"}"));
        // The input contains spaces. The request body checked below shows them removed: "AB 12 CD"
        // becomes "AB12CD".
        present.submitCode("AB 12 CD");
        // The loop stops on either outcome, a product opened or a use result shown, or after about
        // 5 seconds.
        for (int i = 0; i < 500 && view.productId == null && !view.resultShown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("{\"realmeCode\":\"AB12CD\"}", server.takeRequest().getBody().readUtf8());
        assertEquals("p7", view.productId);
        // message stays null, so no use result carrying a message reached the view.
        assertNull(view.message);
    }

    private static class RecordingView implements RPassUseContract.View {
        String productId;
        boolean resultShown;
        String message;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void onRPassUsed() { }
        @Override public void openMatchedProduct(String productId, String realmeCode) { this.productId = productId; }
        @Override public void setUseEnabled(boolean isEnabled) { }
        @Override public void showUseResult(boolean isSuccess, String msg) { resultShown = true; message = msg; }
        @Override public void openMatchedProducts(String realmeCode) { }
        @Override public void clearRPassInput() { }
        @Override public void showRPassCount(int rPassCount) { }
    }
}
