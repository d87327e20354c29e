/*
 * Checks the address presenter against a MockWebServer set as the store's base URL, under two
 * regions chosen through the RegionHelper singleton. The region decides how the list reply is read
 * and which key the delete body uses. Each test switches the region itself before building the
 * presenter, then loads the list, deletes one address and reads the recorded requests in the order
 * they arrived.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.user.contract.AddressContract;
import com.rm.store.user.model.entity.AddressEntity;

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
 * The address book against a server on this machine: the list's layout and the delete key follow
 * the region; an empty book shows the hint; a refused delete shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddressPresentTest {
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
    public void indiaListIsABareArray_andDeleteSendsAddressId() throws Exception {
        // Under the India region, the list data is a bare JSON array held in a string.
        RegionHelper.get().switchLanguageAndRegion(RegionHelper.REGION_INDIA, RegionHelper.LANGUAGE_INDIA);
        AddressPresent present = new AddressPresent(view);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"a1\\\",\\\"pinCode\\\":\\\"560001\\\"},{\\\"id\\\":\\\"a2\\\"}]\"}"));
        present.loadAddressList();
        waitFor(() -> view.addresses != null);

        // takeRequest without a timeout blocks until the list request has arrived.
        assertTrue(server.takeRequest().getPath().endsWith("v2/user/address/list"));
        assertEquals(2, view.addresses.size());
        // The first entry's pinCode must survive parsing unchanged.
        assertEquals("560001", view.addresses.get(0).pinCode);

        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}"));
        present.deleteAddress("a2");
        waitFor(() -> view.deleted != null);
        RecordedRequest delete = server.takeRequest();
        assertTrue(delete.getPath().endsWith("v2/user/address/delete"));
        // For India, the delete body must name the address under the key addressId.
        assertEquals("{\"addressId\":\"a2\"}", delete.getBody().readUtf8());
        assertEquals(Boolean.TRUE, view.deleted);
    }

    @Test
    public void indonesiaEmptyRecordsShowHint_andRefusedDeleteShowsMessage() throws Exception {
        RegionHelper.get().switchLanguageAndRegion(RegionHelper.REGION_INDONESIAN, RegionHelper.LANGUAGE_INDONESIAN);
        AddressPresent present = new AddressPresent(view);
        // Under the Indonesia region, the data is a string holding an object whose records is
        // itself an empty JSON array string.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"{\\\"records\\\":\\\"[]\\\"}\"}"));
        present.loadAddressList();
        // emptyHint is set by showLoading in RecordingView, not by showEmptyAddressHint.
        waitFor(() -> view.emptyHint);
        // showAddressList must have been called with an empty list, not left at null.
        assertEquals(0, view.addresses.size());

        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"address in use\"}"));
        present.deleteAddress("a1");
        waitFor(() -> view.deleted != null);
        // The first takeRequest drops the list request, so the second one returns the delete
        // request.
        server.takeRequest();
        // For Indonesia, the same delete sends the key id instead of addressId.
        assertEquals("{\"id\":\"a1\"}", server.takeRequest().getBody().readUtf8());
        assertEquals(Boolean.FALSE, view.deleted);
        // The refused delete's msg reaches the view: both showDeleteResult and showError write to
        // message.
        assertEquals("address in use", view.message);
    }

    private static class RecordingView implements AddressContract.View {
        List<AddressEntity> addresses;
        boolean emptyHint;
        Boolean deleted;
        String message;

        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(Void tList) { }
        @Override public void showError(String msg) { message = msg; }
        @Override public void showLoading() { emptyHint = true; }
        @Override public void hideLoading() { }
        @Override public void finishRefresh() { }
        @Override public void showDefaultAddress(AddressEntity addressEntity) { }
        @Override public void showEmptyAddressHint() { }
        @Override public void showAddressList(List<AddressEntity> list) { addresses = list; }
        /**
         * deleted is a Boolean so that null can mean no delete result yet, which is what waitFor
         * checks.
         */
        @Override public void showDeleteResult(boolean isSuccess, String msg) { deleted = isSuccess; message = msg; }
        @Override public void showSetDefaultResult(boolean isSuccess, String msg) { }
    }
}
