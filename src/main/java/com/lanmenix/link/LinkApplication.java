/*
 * Application subclass that makes itself reachable statically, hands start-up and shutdown work to
 * LinkApplicationInitHelper and forwards activity tracking to LinkActivityLifecycleManager. The
 * instance is published in attachBaseContext, before onCreate, whose helper call is timed by a
 * stopwatch. Configuration changes in the main process record the system language and country in
 * preferences and are passed on only when the stored language index is 0. Lifecycle callbacks are
 * wrapped before registration, and the wrapper is cached per callback so unregistering removes the
 * same object.
 */
package com.lanmenix.link;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.dynamic.base.DynamicApplication;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.feature.activitylifecycle.LinkActivityLifecycleManager;
import com.lanmenix.link.init.LinkApplicationInitHelper;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinkApplication extends DynamicApplication {
    /**
     * Milliseconds since boot, deep sleep included, taken at the start of onCreate just after the
     * stopwatch starts.
     */
    public long launchTime;
    private static LinkApplication sInstance;
    private WebView webView;
    private final MutableLiveData<Integer> loadProgress = new MutableLiveData<>();

    /**
     * ConcurrentHashMap allows no null keys, so registering or unregistering a null callback
     * throws NullPointerException here before the framework is reached.
     */
    Map<ActivityLifecycleCallbacks, LinkActivityLifecycleManager.LifecycleWrapper> lifecycleWrappers = new ConcurrentHashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the helper runs, so getInstance and getApp already return this during that
        // call; before attachBaseContext both return null.
        sInstance = this;
        LinkApplicationInitHelper.onAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TimeUtil.startStopwatch();
        launchTime = SystemClock.elapsedRealtime();
        LinkApplicationInitHelper.onCreate(this);
        TimeUtil.stopStopwatch();
    }

    public Collection<SoftReference<Activity>> getActivities() {
        return LinkActivityLifecycleManager.getActivities();
    }

    public void clearActivities() {
        LinkActivityLifecycleManager.clearActivities();
    }

    public void finishActivity(Class<?> cls) {
        LinkActivityLifecycleManager.finishActivity(cls);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Secondary processes pass the change on untouched and write no preferences.
        if (!isMainProcess()) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        LogUtil.log("onConfigurationChanged:" + newConfig.locale.getLanguage());
        // Language and country are stored whatever language index is set, so the preferences
        // always hold the latest system locale.
        SPUtils.put(LinkApplication.this, "LIB_LANGUAGE_SYSTEM_LANGUAGE", newConfig.locale.getLanguage());
        SPUtils.put(LinkApplication.this, "LIB_LANGUAGE_SYSTEM_COUNTY", newConfig.locale.getCountry());
        // A missing index reads as 0; any other index skips super, so component callbacks
        // registered on the application are not told about the new configuration.
        int nowLangIndex = (int) SPUtils.get(LinkApplication.this, "LIB_LANGUAGE_INDEX", 0);
        // only follow the system configuration when the app language is "follow system"
        if (nowLangIndex == 0) {
            super.onConfigurationChanged(newConfig);
        }
    }

    private boolean isMainProcess() {
        // The main process is the one whose process name equals the package name.
        String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
        return getPackageName().equals(processName);
    }

    public static LinkApplication getInstance() {
        return sInstance;
    }

    public static LinkApplication getApp() {
        return sInstance;
    }

    /** One WebView for the discover page, kept while the process lives so it loads only once. */
    public WebView getWebView() {
        // Created with the application as its context on first call; later calls return the same
        // instance.
        if (webView == null) {
            webView = new WebView(this);
        }
        return webView;
    }

    /** The discover page's load progress, shared by the kept WebView and the page showing it. */
    public MutableLiveData<Integer> getLoadProgress() {
        return loadProgress;
    }

    public int getColorValue(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public List<Activity> getActivityStack() {
        return LinkActivityLifecycleManager.getActivityStack();
    }

    /** A failed login leaves the app: every open screen is closed. */
    public void onLoginFailed() {
        clearActivities();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LinkApplicationInitHelper.onTerminate();
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        LinkActivityLifecycleManager.LifecycleWrapper wrapper = lifecycleWrappers.get(callback);
        // Registering the same callback again reuses its cached wrapper instead of creating a new
        // one, keeping one wrapper object per callback.
        if (wrapper == null) {
            wrapper = new LinkActivityLifecycleManager.LifecycleWrapper(callback);
            lifecycleWrappers.put(callback, wrapper);
        }
        super.registerActivityLifecycleCallbacks(wrapper);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        LinkActivityLifecycleManager.LifecycleWrapper callbackWrapper = lifecycleWrappers.remove(callback);
        // Callbacks never registered through this class are ignored. The cached wrapper is removed
        // from the map.
        if (callbackWrapper != null) {
            super.unregisterActivityLifecycleCallbacks(callbackWrapper);
        }
    }


}
