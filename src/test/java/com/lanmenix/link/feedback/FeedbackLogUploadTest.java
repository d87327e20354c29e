/*
 * Submits the feedback screen with Robolectric against a MockWebServer that answers the log upload
 * and feedback create paths. The tests check that a zip of the log directory is uploaded and that
 * the feedback record is created after it. The setup joins the data process, reopens ButterKnife's
 * click filter, binds the remote event bus service in-process and points the network setup at the
 * mock server. The teardown clears the URL, sets the region back and shuts the server down. next
 * keeps idling the main looper while taking requests, because the screen's steps hop back to it
 * between network calls.
 */
package com.lanmenix.link.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.link.bean.FeedBackBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 9: feedback from a FAQ page zips the app's logs, uploads them to the log server and then files the feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLogUploadTest {
    private final MockWebServer server = new MockWebServer();
    private boolean logging;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ButterKnife's click filter stays shut when an earlier test's re-enable post was dropped with its looper.
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service is created directly and its binder registered for the bus intent, so
        // bindService from the screen connects to it.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched exactly, so any other path, or one with a query string, gets
                // 404. The upload answer's data is a file URL and the create answer's data an id.
                switch (String.valueOf(request.getPath())) {
                    case "/logser/api/user/feedback/upload":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"https://files.example/log-9.zip\"}");
                    case "/logser/api/user/feedback/create":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"f-9\"}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // The log server is this machine's setting.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        // configure followed by refreshConfig rebuilds the network setup from the property just
        // set. The teardown clears the property first and then reconfigures with sg.
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
    }

    @After
    public void restore() throws Exception {
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        DataProcessTestSupport.restore(logging);
    }

    /** The next request to the path within 10 s (the main looper runs meanwhile: steps hop to it). */
    private RecordedRequest next(String path) throws InterruptedException {
        // 100 rounds of a 100 ms take make the 10 s limit. Requests to other paths are taken and
        // dropped, so the upload must be awaited before the create request.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && path.equals(request.getPath())) {
                return request;
            }
        }
        // null after 10 s; every caller asserts that the result is not null.
        return null;
    }

    @Test
    public void submitUploadsTheZippedLogsThenFilesTheFeedback() throws Exception {
        // A log file is written into LogPath.logDir so the zip has content. It is deleted at the
        // end only if the assertions before it pass.
        File log = new File(LogPath.logDir, "feedback-test.log");
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("a line of the app's log\n");
        }
        // What a FAQ page hands on when its feedback button is pressed (app problem, type 2).
        FeedBackBean bean = new FeedBackBean();
        bean.setType(2);
        bean.setAppFaqType(4);
        bean.setDeviceName("Connection");
        bean.setFaqCatalogId("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra(FeedbackActivity.FEEDBACK_BEAN_KEY, bean);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_problem_description_content)).setText("The watch does not sync");
        ((EditText) screen.findViewById(R.id.et_operation_step_content)).setText("Open the app, pull to refresh");
        ((EditText) screen.findViewById(R.id.et_email)).setText("user@mail.example");
        // The three text fields are filled before the click, since the save submits what they
        // hold.
        screen.findViewById(R.id.feedback_save).performClick();

        RecordedRequest upload = next("/logser/api/user/feedback/upload");
        assertNotNull(upload);
        // The multipart body names the file log.zip. readUtf8 consumes the buffer, so the body can
        // be read only once.
        assertTrue(upload.getBody().readUtf8().contains("filename=\"log.zip\""));
        assertNotNull(next("/logser/api/user/feedback/create"));
        // On the server's answer the screen opens the feedback history and closes.
        Intent history = null;
        // Up to 250 rounds of 20 ms, about 5 s. Idling the main looper in each round lets the
        // answer's callback start the history screen.
        for (int i = 0; i < 250 && history == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            history = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(history);
        assertEquals(FeedBackHistory.class.getName(), history.getComponent().getClassName());
        // isFinishing confirms the screen finished itself after starting the history screen.
        assertTrue(screen.isFinishing());
        log.delete();
    }

    @Test
    public void feedbackIsFiledAfterTheScreenWasLeft() throws Exception {
        File log = new File(LogPath.logDir, "feedback-test.log");
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("a line of the app's log\n");
        }
        FeedBackBean bean = new FeedBackBean();
        bean.setType(2);
        bean.setAppFaqType(4);
        bean.setFaqCatalogId("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra(FeedbackActivity.FEEDBACK_BEAN_KEY, bean);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        FeedbackActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_problem_description_content)).setText("The watch does not sync");
        ((EditText) screen.findViewById(R.id.et_operation_step_content)).setText("Open the app, pull to refresh");
        ((EditText) screen.findViewById(R.id.et_email)).setText("user@mail.example");
        screen.findViewById(R.id.feedback_save).performClick();
        // The user leaves while the logs are still being zipped and uploaded.
        controller.pause().stop().destroy();

        // Both requests must still arrive after destroy, so the upload and filing go on without
        // the screen. No screen start is checked here because the screen is gone.
        assertNotNull(next("/logser/api/user/feedback/upload"));
        assertNotNull(next("/logser/api/user/feedback/create"));
        log.delete();
    }
}
