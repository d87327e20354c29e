/*
 * Opens AddSceneActivity three ways: through the ARouter route with an automatic scene's extras,
 * from a saved SceneBean in an explicit intent, and from a SceneRecommendBean while the scene-list
 * request fails. waitForStart polls in real time, idling the main looper, until the application
 * records a started activity. The third test points the network layer at a MockWebServer that
 * answers 500 and captures RxJava errors. Its finally block then clears the server property,
 * reconfigures the network layer and resets the error handler, so later tests do not inherit them.
 */
package com.lanmenix.aiot.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneRecommendBean;
import com.lanmenix.iot.common.scene.SceneRecommendTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Scenes: the scene list's add route opens the scene editor, whose add-condition row opens the condition picker. */
@RunWith(RobolectricTestRunner.class)
public class AddSceneActivityTest {

    /** The route runs its interceptors on a worker, then starts on the main thread: wait in real time. */
    private static Intent waitForStart(Application app) throws InterruptedException {
        Intent started = null;
        // Up to 300 rounds of 10 ms, about three seconds; each round idles the main looper so a
        // start posted there can run.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the entry it returns, so the loop stops on the first
            // started activity.
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void newSceneOpensTheConditionPicker() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // as MySceneFragment.startAddScene builds it for an automatic scene
        ARouter.getInstance().build("/smartHome/AddSceneActivity")
                .withString("extra_title_name", "Evening")
                .withBoolean("is_form_manual", false)
                .navigation(app);
        Intent opened = waitForStart(app);
        assertEquals(AddSceneActivity.class.getName(), opened.getComponent().getClassName());
        AddSceneActivity editor = Robolectric.buildActivity(AddSceneActivity.class, opened).setup().get();

        // The click starts the picker from the editor, so the intent is read from the editor's
        // shadow rather than the application's.
        editor.findViewById(R.id.addCondition).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(SceneConditionActivity.class.getName(), picker.getComponent().getClassName());
        SceneConditionActivity conditions = Robolectric.buildActivity(SceneConditionActivity.class, picker).setup().get();
        // The picker stayed open through setup with the intent the editor built.
        assertFalse(conditions.isFinishing());
    }

    @Test
    public void savedLeaveHomeSceneWithoutLocationOpens() {
        // A saved scene with no actions and no location data; the editor must stay open with it.
        SceneBean scene = new SceneBean();
        scene.setId(7L);
        scene.setType(20);
        scene.setStatus(10);
        scene.setName("Leave home");
        scene.setActions(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class)
                .putExtra("extra_title_name", "Leave home")
                .putExtra("target_device", scene);
        AddSceneActivity editor = Robolectric.buildActivity(AddSceneActivity.class, intent).setup().get();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void failedSceneListLeavesTheRecommendedGeofenceSceneOpen() throws Exception {
        MockWebServer server = new MockWebServer();
        // The single queued 500 answers the first request, which is expected to be the scene list.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        // The property, configure and refreshConfig point the network layer at the mock server;
        // the same three steps run again in finally after the property is cleared.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        List<Throwable> unhandled = new ArrayList<>();
        // Errors RxJava cannot deliver to a subscriber are collected here instead of reaching the
        // thread's uncaught-exception handler; the test needs the list to stay empty.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // a leave-home recommendation, as SceneRecommendDetailActivity passes it on
            SceneRecommendBean recommended = new SceneRecommendBean();
            recommended.name = "Leave home";
            recommended.condition = new SceneRecommendTaskBean();
            recommended.condition.statisticsId = "TGF1";
            recommended.tasks = new ArrayList<>();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class)
                    .putExtra("normal_data", recommended);
            AddSceneActivity editor = Robolectric.buildActivity(AddSceneActivity.class, intent).setup().get();
            // Waits up to five seconds for the request and returns null on timeout, which the next
            // assertion reports.
            RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(list);
            assertEquals("/user/api/scene/list", list.getPath());
            // About one second of polling; the loop ends early only if an error lands in
            // unhandled, and otherwise the full wait gives the failed response time to be handled
            // on the main thread.
            for (int i = 0; i < 100 && unhandled.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(unhandled.toString(), unhandled.isEmpty());
            assertFalse(editor.isFinishing());
        } finally {
            // Passing null puts RxJava back on its default error handling.
            RxJavaPlugins.setErrorHandler(null);
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            NetworkConstants.configure("sg", 3);
            NetworkHelper.refreshConfig();
            server.shutdown();
        }
    }
}
