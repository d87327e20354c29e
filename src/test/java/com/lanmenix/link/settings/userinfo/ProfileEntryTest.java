/*
 * Checks the profile screen and the user info store behind it. The first test opens the main
 * screen, drains the activities its start launched, signs in, and saves a display name into the
 * current user's record. It then taps the name on the me tab and checks the profile's title, name
 * field and header. The second test saves heights for the current user and for "u2" and reads both
 * back, so one record cannot overwrite the other. Setup sets the router's static context, makes
 * sure WorkManager is initialised, binds the event bus and sets the server URL to localhost port
 * 1.
 */
package com.lanmenix.link.settings.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Job 8: signed in, the me tab's name opens the profile, which comes up with the stored user's name
 * and shows it again once the server's answer (here a refused connection) has come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEntryTest {
    /**
     * open() builds the main screen through this object; closeAll() in teardown closes what it
     * opened.
     */
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // Private static field of the router class, reached by reflection.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // Null as the instance because the field is static; the application becomes the router's
        // context.
        routerContext.set(null, app);
        try {
            // getInstance throws IllegalStateException when WorkManager is not initialised yet.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            // Only in that case is the startup InitializationProvider set up under this authority,
            // which runs the app's initialisers.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // Requests go to localhost port 1; the test waits for the answer to come back.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://localhost:1/");
    }

    @After
    public void restore() throws Exception {
        // Main screens close before sign-in and the server URL are reset.
        mainScreens.closeAll();
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        DataProcessTestSupport.restore(logging);
    }

    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    @Test
    public void nameOnTheMeTabOpensTheProfile() throws Exception {
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_user_all).performClick();
        // Runs what the tab click posted before the queues are drained.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity pops one intent per call, so the empty loop runs until the
        // application's queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        // The same drain for the main screen, so the next start read from it is the one the name
        // tap makes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same for the activity's own starts
        }
        // Signed in only after the tab's starts have run and been drained.
        signedIn(Boolean.TRUE);
        // Wrapped in DataProcessTestSupport.call with 10000 as its limit; blockingFirst takes the
        // store's first emission.
        UserInfoDomain me = DataProcessTestSupport.call(
                () -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst(), 10000);
        me.setShowName("Mia");
        // The name saved here is what the profile fields must show.
        DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.saveUserInfo(me).blockingFirst(), 10000);
        main.findViewById(R.id.user_name).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MineInfoActivity.class.getName(), next.getComponent().getClassName());
        MineInfoActivity profile = Robolectric.buildActivity(MineInfoActivity.class, next).setup().get();
        // The view with id 1 must hold the personal information title string.
        assertEquals(profile.getString(R.string.peronal_information),
                ((TextView) profile.findViewById(1)).getText().toString());
        // Right after setup the name field already shows the stored name.
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.personal_username)).getText().toString());
        TextView header = profile.findViewById(R.id.mine_name);
        // The header is waited on for up to 10000 ms, because it gets its text only after the
        // server call returns.
        assertTrue(DataProcessTestSupport.waitFor(() -> "Mia".equals(header.getText().toString()), 10000));
    }

    @Test
    public void anotherUsersProfileIsStoredUnderItsOwnId() throws Exception {
        // The current user's record gets height 170, saved through the same store.
        UserInfoDomain me = DataProcessTestSupport.call(
                () -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst(), 10000);
        me.setHeight(170);
        DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.saveUserInfo(me).blockingFirst(), 10000);
        // "u2" is read and saved with height 182 as a separate record.
        UserInfoDomain other = DataProcessTestSupport.call(
                () -> UserInfoDataSourceHelper.queryUser("u2").blockingFirst(), 10000);
        other.setHeight(182);
        DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.saveUserInfo(other).blockingFirst(), 10000);

        // A delta of 0f means an exact float match: 170 for the current user, 182 for "u2".
        assertEquals(170f, DataProcessTestSupport.call(
                () -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst(), 10000).getHeight(), 0f);
        assertEquals(182f, DataProcessTestSupport.call(
                () -> UserInfoDataSourceHelper.queryUser("u2").blockingFirst(), 10000).getHeight(), 0f);
    }
}
