package com.lanmenix.link.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.link.feedback.ProblemActivity;
import com.lanmenix.link.goal.MyGoalActivity;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.settings.SetUnitActivity;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The me tab's entries open their screens: rating (job 2), goals (job 8), help and demo devices (job 9), settings and its units, chosen, saved and shown back (job 10), firmware list (job 11). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;

    @After
    public void restoreLogging() {
        mainScreens.closeAll();
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        DataProcessTestSupport.restore(logging);
    }

    private MainActivity main;

    @Before
    public void openMeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user's record is asked of this machine, where nothing answers.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://localhost:1/");
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // A route with no context starts from the application ARouter was initialised with: an
        // earlier test's when other tests ran first in this JVM.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // a phone with the app store, the only one where the tab offers its rating row
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        main = mainScreens.open();
        main.findViewById(R.id.tab_user_all).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same for the activity's own starts
        }
    }

    /** Taps the me tab's row and returns the screen it started, built from that intent. */
    private Activity tap(int row) throws InterruptedException {
        main.findViewById(row).performClick();
        Intent started = null;
        // Routed entries pass ARouter's interceptors on its executor first.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        assertNotNull(started);
        return Robolectric.buildActivity(classOf(started), started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Job 2: the rating row asks; a dislike opens the problem list, and the row asks no more. */
    @Test
    public void ratingRowAsksAndADislikeOpensTheProblems() throws Exception {
        View rate = main.findViewById(R.id.encourage);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog && ask.isShowing());
        ask.findViewById(R.id.negativeButton).performClick();
        assertEquals(ProblemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rate.performClick();
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpOpensTheProblemList() throws Exception {
        assertEquals(ProblemActivity.class, tap(R.id.help).getClass());
    }

    @Test
    public void demoDevicesOpenByRoute() throws Exception {
        assertEquals("com.lanmenix.link.virtual.VirtualExperienceActivity", tap(R.id.fictitious_experience).getClass().getName());
    }

    @Test
    public void settingsOpenTheSettingsHubAndItsUnits() throws Exception {
        Activity hub = tap(R.id.setting);
        assertEquals(SysSettingsActivity.class, hub.getClass());
        hub.findViewById(R.id.item_unitset).performClick();
        Intent units = shadowOf(hub).getNextStartedActivity();
        assertEquals(SetUnitActivity.class.getName(), units.getComponent().getClassName());
        // The stored distance unit comes up checked; the other one, tapped, is saved on leaving
        // and comes up checked the next time.
        SetUnitActivity screen = Robolectric.buildActivity(SetUnitActivity.class, units).setup().get();
        int shown = checkedLength(screen);
        assertEquals(screen.getString(R.string.km), ((RadioButton) screen.findViewById(R.id.rbKm)).getText().toString());
        int other = shown == R.id.rbKm ? R.id.rbMi : R.id.rbKm;
        screen.findViewById(other).performClick();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        int saved = other == R.id.rbKm ? 1 : 2;
        try {
            assertTrue(DataProcessTestSupport.waitFor(() -> storedDistUnit() == saved, 10_000));
            SetUnitActivity again = Robolectric.buildActivity(SetUnitActivity.class, units).setup().get();
            assertEquals(other, checkedLength(again));
        } finally {
            UserInfoDomain me = DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst(), 10_000);
            me.setDistUnit(shown == R.id.rbKm ? 1 : 2);
            DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.saveUserInfo(me).blockingFirst(), 10_000);
        }
    }

    /** The distance unit the screen shows once the user's record has come (the server here refuses). */
    private static int checkedLength(SetUnitActivity screen) throws InterruptedException {
        RadioGroup length = screen.findViewById(R.id.rgLength);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return length.getCheckedRadioButtonId() != View.NO_ID;
        }, 10_000));
        return length.getCheckedRadioButtonId();
    }

    private static int storedDistUnit() {
        try {
            return DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst(), 10_000).getDistUnit();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Job 8: signed in (the state the tap reads), my goals open the goal screen. */
    @Test
    public void goalsOpenTheGoalScreenWhenSignedIn() throws Exception {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), Boolean.TRUE);
        try {
            assertEquals(MyGoalActivity.class, tap(R.id.me_target).getClass());
        } finally {
            cache.set(IAccountHelperKt.getAccountHelper(), null);
        }
    }

    @Test
    public void deviceUpdateOpensTheFirmwareListByRoute() throws Exception {
        assertEquals("com.lanmenix.link.home.user.deviceUpgrade.FirmwareUpgradeActivity", tap(R.id.device_update).getClass().getName());
    }
}
