/*
 * Checks TargetSetPresenter and TargetSettingActivity against a watch that has no connection. Each
 * test registers the preference and background-process content providers and initialises the DAO.
 * Each also reads the presenter's current device first and puts it back in finally. The presenter
 * test calls uploadGoal and waits for the view to be called back, expecting error code -1. The
 * activity test taps the title's back arrow and expects the screen to finish.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.ITargetSetView;
import com.lanmenix.iot.bracelet.setting.healthreminder.TargetSettingActivity;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job 5 rule: the goal screen's presenter hands a goal to the watch (uploadGoal, what saveGoal does
 * once the server took it) only while the watch is connected through the host's device manager;
 * otherwise nothing is pushed and the screen hears the not-connected error, and back leaves the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoalPushRuleTest {

    /**
     * View stub whose latch is released by showError or by hideLoading, so a wait on it ends at
     * the first of the two. All other callbacks ignore their arguments.
     */
    private static class Screen implements ITargetSetView {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set only by showError. If hideLoading fires alone it stays null, and the error-code
         * check would throw.
         */
        AGException error;

        @Override public void showDetailedTarget(int step, double calorie, int distance, int distanceUnit, float weight, int standingHour, int activeHour) { }
        @Override public void showTarget(int intensity, int distance, int distanceUnit, int duration, float standingHour, int standingMins, int activeHour) { }
        @Override public void showGoal(GoalDomain domain) { }
        @Override public void showError(AGException e) { error = e; done.countDown(); }
        @Override public void showSaveSuccess() { }
        @Override public void showSaveFailed() { }
        @Override public void hideLoading() { done.countDown(); }
    }

    @Test
    public void goalIsNotPushedToAWatchThatIsNotConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        TargetSetPresenter presenter = new TargetSetPresenter();
        // Remembered so the finally block can restore it.
        BleDevice previous = presenter.getDevice();
        presenter.setDevice(new BleDevice("AA:BB:CC:DD:E5:01", "Goal Watch"));
        Screen screen = new Screen();
        presenter.attachView(screen);
        try {
            GoalDomain goal = new GoalDomain();
            // The goal's source MAC matches the device set on the presenter above.
            goal.setSourceMac("AA:BB:CC:DD:E5:01");
            goal.setNumSteps(9000);
            presenter.uploadGoal(goal);
            // Waits up to 5 seconds for showError or hideLoading. The error must then carry code
            // -1.
            assertTrue(screen.done.await(5, TimeUnit.SECONDS));
            assertEquals(-1, screen.error.getErrorCode());
        } finally {
            // Detaching and restoring happen even when an assertion fails.
            presenter.detachView();
            presenter.setDevice(previous);
        }
    }

    @Test
    public void backLeavesTheGoalScreenOfAWatchThatIsNotConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // A throwaway presenter reads the current device so it can be restored at the end.
        BleDevice previous = new TargetSetPresenter().getDevice();
        Intent intent = new Intent(app, TargetSettingActivity.class)
                .putExtra("KEY_DEVICE", new BleDevice("AA:BB:CC:DD:E5:02", "Goal Watch"));
        ActivityController<TargetSettingActivity> controller = Robolectric.buildActivity(TargetSettingActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            TargetSettingActivity screen = controller.setup().get();
            // Runs work the screen posted during setup before the click.
            ShadowLooper.idleMainLooper();
            // The title's back arrow; with the watch not connected nothing can be saved to it.
            screen.findViewById(R.id.view_title).findViewById(R.id.left).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            controller.pause().stop().destroy();
            // The previous device is restored through a new presenter instance.
            new TargetSetPresenter().setDevice(previous);
        }
    }
}
