/*
 * Runs the application the manifest names, with no test override. Start-up must register that
 * application as its own singleton and as LibApp's context, and set the background process name to
 * the package plus ":link.monitor". The activity stack must list a set-up activity, mark it
 * finishing on clearActivities, and drop it once it is destroyed. A second test checks that an
 * unregistered lifecycle callback stops receiving created events.
 */
package com.lanmenix.link;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;

import com.lanmenix.link.feature.activitylifecycle.LinkActivityLifecycleManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkApplicationTest {

    @Test
    public void manifestStartsLinkApplicationAndTracksActivities() {
        // The stack is per process; screens that earlier tests left open in this JVM are not this start's.
        LinkActivityLifecycleManager.getActivities().clear();
        LinkApplication app = (LinkApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LinkApplication.getInstance());
        assertSame(app, LibApp.getContext());
        // The data sources reach the background process through the context the start hands on.
        assertEquals(app.getPackageName() + ":link.monitor", BgProcessServiceApiHelper.INSTANCE.getProcessName());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The stack was emptied at the start of the test, so after setup it must hold exactly this
        // one activity.
        assertEquals(List.of(activity), app.getActivityStack());

        // clearActivities is expected to finish the activity; the stack is checked for emptiness
        // only after the controller destroys it.
        app.clearActivities();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(app.getActivityStack().isEmpty());
    }

    @Test
    public void unregisteredCallbackIsNoLongerCalled() {
        LinkApplication app = (LinkApplication) RuntimeEnvironment.getApplication();
        List<Activity> created = new ArrayList<>();
        // Only onActivityCreated records anything; the other callbacks are empty because the test
        // counts creations alone.
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        app.registerActivityLifecycleCallbacks(callback);
        // create() fires onActivityCreated on every registered callback, so this creation is
        // counted.
        Robolectric.buildActivity(Activity.class).create();
        app.unregisterActivityLifecycleCallbacks(callback);
        // This second creation happens after unregistering, so the count must stay at 1.
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(1, created.size());
    }
}
