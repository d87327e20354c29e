package com.lanmenix.link.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;

import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper;
import com.lanmenix.link.feature.statistics.StatisticsTimerTaskHelper;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.SplashActivity;
import com.lanmenix.link.init.LinkApplicationInitHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * Job 13, background jobs joined to the start: consent at the first run schedules the hourly
 * health sync job, and the data process's start schedules the weekly statistics work.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String WEEKLY = "TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK";
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a manifest provider on first use, attached to whichever application is
        // current then: a reader that an earlier test left running can make it between two tests.
        // This test's start reads the preferences through a provider of this application.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void tearDown() throws Exception {
        // The consent's record is written on the single background thread: it ends within this test.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            Schedulers.single().scheduleDirect(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
        // once per process: a later test's start is a new process
        LinkApplicationInitHelper.onTerminate();
        Field instance = StatisticsInitWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object wrapper = instance.get(null);
        if (wrapper != null && EventBus.getDefault().isRegistered(wrapper)) {
            EventBus.getDefault().unregister(wrapper);
        }
        instance.set(null, null);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void consentAtFirstRunSchedulesTheHourlyHealthSync() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // a fresh install in a fresh process
        LinkApplicationInitHelper.onTerminate();
        scheduler.cancelAll();
        MultiProcessSharedPreferences.getDefaultSharedPreferences(app).edit().clear().commit();
        SPUtils.put("IS_FIRST_PERMISSION_KEY", true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
        MainActivity.created = false;

        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowLooper.idleMainLooper();
        // the splash's consent: a screen of an earlier test may still show its own dialog late
        AlertDialog consent = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                consent = (AlertDialog) shown;
            }
        }
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        JobInfo sync = scheduler.getPendingJob(2);
        assertNotNull(sync);
        assertEquals(HealthNewService.class.getName(), sync.getService().getClassName());
        assertEquals(60 * 60 * 1000L, sync.getIntervalMillis());
    }

    @Test
    public void dataProcessStartSchedulesTheWeeklyStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            // the manifest's startup provider starts WorkManager once per process, as on a phone
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        WorkManager workManager = WorkManager.getInstance(app);
        // WorkManager lives as long as the JVM: no weekly work is left from before this start
        workManager.cancelAllWorkByTag(WEEKLY).getResult().get(10, TimeUnit.SECONDS);
        workManager.pruneWork().getResult().get(10, TimeUnit.SECONDS);
        assertFalse(weeklyWorkEnqueued(workManager));
        // The account helper is picked once per JVM by the process that first asks: ask as the main
        // process first, so later tests keep the main process's helper.
        com.lanmenix.iot.account.IAccountHelperKt.getAccountHelper();
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(activityManager.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo monitor = new ActivityManager.RunningAppProcessInfo(
                BgProcessServiceApiHelper.INSTANCE.getProcessName(), Process.myPid(), null);
        shadowOf(activityManager).setProcesses(Collections.singletonList(monitor));
        try {
            // as a phone has one
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");

            app.onCreate();

            assertTrue(DataProcessTestSupport.waitFor(() -> weeklyWorkEnqueued(workManager), 10000));
        } finally {
            shadowOf(activityManager).setProcesses(processes);
        }
    }

    /** The weekly work for a signed-in user who has no watch bound runs all its uploads. */
    @Test
    public void weeklyStatisticsOfAUserWithoutAWatchRunThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        WorkManager workManager = WorkManager.getInstance(app);
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        Object helper = IAccountHelperKt.getAccountHelper();
        Object signedIn = cache.get(helper);
        cache.set(helper, Boolean.TRUE);
        try {
            OneTimeWorkRequest week = new OneTimeWorkRequest.Builder(
                    StatisticsTimerTaskHelper.Statistics20ClockSatTimerWorker.class).build();
            workManager.enqueue(week).getResult().get(10, TimeUnit.SECONDS);
            assertTrue(DataProcessTestSupport.waitFor(() -> state(workManager, week).isFinished(), 10000));
            assertEquals(WorkInfo.State.SUCCEEDED, state(workManager, week));
        } finally {
            cache.set(helper, signedIn);
        }
    }

    private static WorkInfo.State state(WorkManager workManager, OneTimeWorkRequest request) {
        try {
            return workManager.getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean weeklyWorkEnqueued(WorkManager workManager) {
        try {
            for (WorkInfo info : workManager.getWorkInfosByTag(WEEKLY).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
