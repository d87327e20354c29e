package com.lanmenix.link.service;

import static org.junit.Assert.assertEquals;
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
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.SplashActivity;
import com.lanmenix.link.init.LinkApplicationInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Job 13, background jobs joined to the start: consent at the first run schedules the hourly
 * health sync job, and the data process's start schedules the weekly statistics work.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void tearDown() {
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
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
        // The account helper is picked once per JVM by the process that first asks: ask as the main
        // process first, so later tests keep the main process's helper.
        com.lanmenix.iot.account.IAccountHelperKt.getAccountHelper();
        ActivityManager.RunningAppProcessInfo monitor = new ActivityManager.RunningAppProcessInfo(
                BgProcessServiceApiHelper.INSTANCE.getProcessName(), Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(monitor));
        // as a phone has one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");

        app.onCreate();

        WorkManager workManager = WorkManager.getInstance(app);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            try {
                for (WorkInfo info : workManager.getWorkInfosByTag("TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK").get()) {
                    if (info.getState() == WorkInfo.State.ENQUEUED) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }
}
