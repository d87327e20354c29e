/*
 * Before each test, binds the remote event-bus service for the application and starts a
 * MockWebServer. The server's dispatcher serves a share-invitation message and a decline endpoint,
 * and the network settings are pointed at it. The account is marked signed in through its private
 * login cache, and restore undoes each of these steps after the test. The test opens message 31
 * from a host activity, starts the detail screen from the intent that was recorded, and waits for
 * the fetched title. It then clicks decline and checks both the server request and the final state
 * of the screen.
 */
package com.lanmenix.link.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.link.bean.DeviceMessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 9: a device-share invitation from the message centre shows its answer buttons; declining tells the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareInvitationTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, started in
     * startProcess and shut down in restore.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the value returned by connect, which restore passes back.
     */
    private boolean logging;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service is built and bound directly, then registered with the shadow application, so
        // a bindService call with this same intent receives this binder.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf turns a null path into "null", which matches neither route and
                // gets a 404.
                String path = String.valueOf(request.getPath());
                if (path.startsWith("/ota/api/message/user/info/v2")) {
                    // The data field is itself an escaped JSON string. It carries id 31 and the
                    // title, plus an object with shareId and a status of "0", which the test
                    // treats as still pending.
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"{\\\"id\\\":31,\\\"type\\\":1,"
                            + "\\\"title\\\":\\\"Ann shares a camera\\\",\\\"body\\\":\\\"Join?\\\",\\\"timeStamp\\\":1765800000000,"
                            + "\\\"object\\\":{\\\"shareId\\\":\\\"42\\\",\\\"mac\\\":\\\"5C:0E:00:19:00:0C\\\",\\\"status\\\":\\\"0\\\"}}\"}");
                } else if (path.equals("/ota/api/device/share/disaccept")) {
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"ok\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The mock server's root URL is written to the server-URL property before the network
        // settings are reconfigured and refreshed.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        // Writing TRUE into the login cache makes the account helper count as signed in without a
        // real login.
        signedIn(Boolean.TRUE);
    }

    @After
    public void restore() throws Exception {
        // Null clears the cache instead of restoring an earlier value.
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        // The region is reset to "sg" with 3, not to a value saved before the test.
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Reflection sets the private loginStateCache field on the helper returned by
     * getAccountHelper. It throws if that field is absent.
     */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    /**
     * Polls up to 250 times with a 20 ms pause, about 5 seconds, idling the main looper each round
     * so posted UI updates run. A timeout returns quietly and leaves the caller's assert to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void declinedInvitationIsSentAndShownDenied() throws Exception {
        // A device message row of the message centre opens its detail, as MessageUtils.jumpToMessage does.
        Application app = RuntimeEnvironment.getApplication();
        // The id 31 matches the id in the mock server's message body.
        DeviceMessageInfo row = new DeviceMessageInfo(com.lanmenix.link.bean.MessageBean.Type.DEVICE_NOTIFY, R.drawable.link_ic_message_device);
        row.setId(31);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MessageUtils.Companion.jumpToMessage(row, host);
        // Robolectric records the started activity instead of launching it, so the test builds the
        // detail screen from that intent itself.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        View answers = screen.findViewById(R.id.ll_device_msg_handle);
        TextView title = screen.findViewById(R.id.message_detail_title);
        // The title is filled in only after the message fetch completes.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Ann shares a camera", title.getText().toString());
        // a pending invitation (status 0) gets the answer buttons
        assertEquals(View.VISIBLE, answers.getVisibility());

        screen.findViewById(R.id.tv_disagree).performClick();
        RecordedRequest decline = null;
        // Takes requests for up to about 10 seconds (100 tries of 100 ms each), skipping others
        // such as the info fetch, until the decline path arrives; takeRequest returns null when it
        // times out.
        for (int i = 0; i < 100 && decline == null; i++) {
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && "/ota/api/device/share/disaccept".equals(request.getPath())) {
                decline = request;
            }
        }
        assertNotNull(decline);
        TextView status = screen.findViewById(R.id.tv_status);
        // contentEquals compares the expected string with the TextView's CharSequence without
        // converting it first.
        waitFor(() -> app.getString(R.string.link_me_message_share_device_deny).contentEquals(status.getText()));
        assertEquals(app.getString(R.string.link_me_message_share_device_deny), status.getText().toString());
        // Once the decline has gone through, the answer buttons are hidden.
        assertEquals(View.GONE, answers.getVisibility());
    }
}
