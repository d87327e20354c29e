package com.lanmenix.link.init;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Bundle;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.log.LogConfigs;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.backgroundprocess.BackgroundProcessEventCenter;
import com.lanmenix.link.feature.account.AccountLoginStateHelper;
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper;
import com.lanmenix.link.service.HealthNewService;

/**
 * The start of LinkApplication. attachBaseContext hands the application to the library code;
 * onCreate sets the environment, the router, the log folders and the activity stack; what needs the user's consent
 * runs in {@link #init()}, at start once the consent is stored, or when SplashActivity's consent
 * dialog is answered.
 */
public class LinkApplicationInitHelper {
    private static Application application;
    private static boolean initialized;

    public static void onAttachBaseContext(Application app) {
        application = app;
        LibApp.initDefault(app);
        // Every DBDataSourceProxy data source reaches the background process through this context.
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
    }

    public static void onCreate(Application app) {
        application = app;
        APKEnvConfig.initEnv(app);
        LibApp.init(app);
        // Log folders sit under the app's storage folder; LogConfigs reads them.
        LogPath.setRootFolder(LibApp.storagePath);
        LogConfigs.initWithContext(app);
        // LinkApplication wraps every callback, and the wrapper keeps the activity stack.
        app.registerActivityLifecycleCallbacks(new StackCallbacks());
        StatisticsInitWrapper.init(app);
        if (!(boolean) SPUtils.get(app, "IS_FIRST_PERMISSION_KEY", true)) {
            init();
        }
    }

    /** Runs once per process, after the user has answered the consent dialog. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // hourly health sync (and the SpO2 altitude check it starts at midday)
        JobInfo healthSync = new JobInfo.Builder(2, new ComponentName(application, HealthNewService.class))
                .setPeriodic(60 * 60 * 1000).setPersisted(true).build();
        application.getSystemService(JobScheduler.class).schedule(healthSync);
        // The background process (":link.monitor", the data store's) follows region changes and,
        // signed in with the main process gone, binds the device service itself.
        if (BgProcessServiceApiHelper.INSTANCE.getProcessName().equals(AppUtil.getCurrentProcessName())) {
            BackgroundProcessEventCenter.register(application);
            MyDeviceInitKt.initIotService(application);
        } else if (AppUtil.isMainProcessByPid(application)) {
            // The main process's account helper (RealAccountHelper) tells the app's own reactions of
            // sign-in, sign-out and token refresh.
            AccountLoginStateHelper.Companion.init();
        }
    }

    public static void onTerminate() {
        initialized = false;
    }

    private static class StackCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
    }
}
