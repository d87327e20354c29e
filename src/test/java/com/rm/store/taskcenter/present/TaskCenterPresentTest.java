/*
 * Checks that the task center presenter calls the receive-all endpoint and reports the outcome to
 * its view, using a MockWebServer set as the store's base URL. The view is an anonymous class that
 * records only showReceiveAllResult, as "isSuccess:message". After loadReminderState, the test
 * checks the request path and then polls the main looper until that result is set.
 */
package com.rm.store.taskcenter.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.taskcenter.contract.TaskCenterContract;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;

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

/** Task center against a server on this machine: the header's receive button takes all points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskCenterPresentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written only by showReceiveAllResult, and stays null until that callback runs.
     */
    private String receiveAllResult;

    private final TaskCenterContract.View view = new TaskCenterContract.View() {
        @Override public void setPresenter(BasePresent presenter) { }
        @Override public void showData(List<TaskCenterBaseEntity> list) { }
        @Override public void showError(String msg) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void finishRefresh() { }
        @Override public void showRemindResult(boolean isSuccess, String message) { }
        @Override public void showMessage(String string) { }
        @Override public void showApplyResult(boolean isSuccess, String message) { }
        @Override public void showReceiveAllResult(boolean isSuccess, String message) { receiveAllResult = isSuccess + ":" + message; }
        @Override public void showEventPushResult(boolean isSuccess, String strData) { }
        @Override public void showWallpaperPushResult(boolean isSuccess, String strData) { }
    };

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
    public void receiveTakesAllPointsAndReportsIt() throws Exception {
        TaskCenterPresent present = new TaskCenterPresent(view);
        // Only one reply is queued, so the test expects one request, answered with data "true".
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"true\"}"));

        present.loadReminderState();

        // The first request to arrive within 5 seconds must be the receive-all-integral call.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("v2/task/center/receive/all/integral"));
        // This is the same bounded polling as waitFor in the other tests, here for the recorded
        // result: at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && receiveAllResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "true:" means success with an empty message. A null message would be concatenated as
        // "true:null".
        assertEquals("true:", receiveAllResult);
    }
}
