/*
 * Calls GoalProvider through the application's ContentResolver, as another app would, after saving
 * a default goal of 7345 steps. setUp runs main-thread Rx work inline and initializes LibApp, the
 * DAO and both content providers. It then marks the account signed in by writing
 * RealAccountHelper's loginStateCache through reflection. tearDown sets that cache back to null
 * and resets the Rx plugins. The test checks three states in turn: no permission, permission
 * granted, and signed out.
 */
package com.lanmenix.iot.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app asks the manifest's GoalProvider for the step goal: only a caller holding the permission gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoalProviderTest {
    /**
     * Only the authority is given; the call names its method and carries no path.
     */
    private static final Uri GOAL = Uri.parse("content://com.lanmenix.linkcn.GoalProvider");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Work scheduled on the main thread runs at once on the calling thread, so the blocking
        // calls below can finish.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // The provider answers only a signed-in account, as the last assertion of the test shows.
        setSignedIn(Boolean.TRUE);
    }

    @After
    public void tearDown() {
        setSignedIn(null);
        RxAndroidPlugins.reset();
    }

    private void setSignedIn(Boolean state) {
        try {
            // The field is private, so it is written through reflection; a renamed field fails the
            // test through the AssertionError below.
            java.lang.reflect.Field field = RealAccountHelper.class.getDeclaredField("loginStateCache");
            field.setAccessible(true);
            // Passing null clears the cached state, so no later test inherits it.
            field.set(IAccountHelperKt.getAccountHelper(), state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void permittedCallerGetsTheDefaultStepGoalOthersNothing() {
        // blockingFirst waits for the first emitted goal, which is then changed and saved back as
        // the default.
        GoalDomain goal = GoalDataSourceHelper.getDefault().blockingFirst();
        goal.setNumSteps(7345);
        GoalDataSourceHelper.saveAsDefault(goal).blockingFirst();

        // Without the permission the call returns null rather than a bundle.
        assertNull(app.getContentResolver().call(GOAL, GoalProvider.METHOD_QUERY_STEP_GOAL, null, null));

        // Robolectric checks a calling permission against this process: granting it here grants the caller.
        shadowOf(app).grantPermissions("oplus.permission.OPLUS_COMPONENT_SAFE");
        Bundle answer = app.getContentResolver().call(GOAL, GoalProvider.METHOD_QUERY_STEP_GOAL, null, null);
        assertEquals(7345, answer.getInt(GoalProvider.KEY_STEP_GOAL));

        setSignedIn(Boolean.FALSE);
        // Once signed out, the answer is null again even though the permission is still granted.
        assertNull(app.getContentResolver().call(GOAL, GoalProvider.METHOD_QUERY_STEP_GOAL, null, null));
    }
}
