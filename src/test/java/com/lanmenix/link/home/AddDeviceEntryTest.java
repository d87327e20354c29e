package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity;
import com.lanmenix.link.devices.scan.SearchDeviceActivity;
import com.lanmenix.link.messagecenter.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The home tab's entries: add device (sign-in first when signed out, else the device search) and messages. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceEntryTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;


    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void signOut() throws ReflectiveOperationException {
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
        signedIn(null);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
    }

    /** The app's account helper's login state, as its login leaves it (null: read from storage). */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    private Intent tapAddDevice(Boolean loginState) throws ReflectiveOperationException {
        return tapOnHome(R.id.rlAddDevice, loginState);
    }

    /** Starts the main screen, then taps a home tab entry with the given login state (the state the tap reads). */
    private Intent tapOnHome(int entry, Boolean loginState) throws ReflectiveOperationException {
        SPUtils.setAgreeFullFunction(true);
        MainActivity main = mainScreens.open();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        signedIn(loginState);
        main.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Job 3: signed in, the entry opens the device search, which comes up with its title bar. */
    @Test
    public void addDeviceWhileSignedInOpensTheDeviceSearch() throws ReflectiveOperationException {
        // The servers are this machine's setting.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://localhost:1/");
        Intent next = tapAddDevice(Boolean.TRUE);
        assertEquals(SearchDeviceActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SearchDeviceActivity.class, next).setup();
    }

    /** Job 9: signed in, the home tab's message icon opens the message centre, which comes up. */
    @Test
    public void messageIconWhileSignedInOpensTheMessageCentre() throws ReflectiveOperationException {
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://localhost:1/");
        Intent next = tapOnHome(R.id.iv_message, Boolean.TRUE);
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MessageActivity.class, next).setup();
    }

    @Test
    public void addDeviceWhileSignedOutOpensSignIn() throws ReflectiveOperationException {
        // The user agreed to the full app at the splash; a signed-out tap then goes to sign-in.
        Intent next = tapAddDevice(Boolean.FALSE);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
