/*
 * Holds the single process-wide client that owns an HtEngine and exposes the engine's services.
 * Callers get the instance through get() and must call init on the main thread, with a config
 * whose context is an Application, before using any accessor. Each accessor checks that the engine
 * exists and then delegates to it. tearDown shuts the engine down, unregisters the callbacks and
 * clears both static fields, so the next get() builds a new instance that needs init again.
 */
package com.platform.usercenter.ac.components;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.dormefen.usercenter.account.userinfo.login.UserCenter_base_info.GeneratedRegister;
import com.platform.usercenter.ac.components.provider.IComponentService;
import com.platform.usercenter.ac.di.NetworkComponent;
import com.platform.usercenter.ac.utils.Util;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.statistics.ISession;
import com.platform.usercenter.tools.word.WordManager;

import java.util.Objects;

/**
 * 核心方法对象
 *
 */
public class HtClient implements ComponentCallbacks2 {

    private static final String TAG = "HtClient";

    /**
     * Volatile so that the double-checked creation in get() publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HtClient sHtClient;
    /**
     * Static rather than per instance, so the guard in init survives until tearDown resets it.
     */
    private static volatile boolean sIsInit;

    private Context mContext;
    /**
     * Null until init succeeds and again after tearDown; assertEngine relies on this to detect use
     * before init.
     */
    private HtEngine mHtEngine;

    /**
     * Lazily creates the singleton, locking on the class only when no instance exists yet;
     * tearDown and the static init path share the same class lock.
     */
    public static HtClient get() {
        if (sHtClient == null) {
            synchronized (HtClient.class) {
                if (sHtClient == null) {
                    sHtClient = new HtClient();
                }
            }
        }
        return sHtClient;
    }

    public void init(HtClientConfig htClientConfig) {
        this.init(htClientConfig, "");
    }

    /**
     * Locks on HtClient.class, the same lock get() uses when creating, so a teardown cannot
     * interleave with the creation of a new instance.
     */
    public synchronized static void tearDown() {
        if (sHtClient != null) {
            if (sHtClient.mHtEngine != null) {
                sHtClient.mHtEngine.shutdown();
            }
            if (sHtClient.mContext != null) {
                sHtClient.mContext.getApplicationContext().unregisterComponentCallbacks(sHtClient);
            }
            sHtClient.mHtEngine = null;
        }
        // Clearing the singleton makes any old reference stale; init on that stale object forwards
        // to the fresh instance.
        sHtClient = null;
        sIsInit = false;

    }

    /**
     * Redirects to the current singleton first, so calling init on an instance left over from
     * before tearDown configures the live one instead.
     */
    public synchronized void init(HtClientConfig htClientConfig, String pkg) {
        HtClient live = get();
        if (live != this) {
            live.init(htClientConfig, pkg);
            return;
        }
        if (!Util.isOnMainThread()) {
            throw new IllegalStateException("please init in mainThread");
        }
        if (htClientConfig == null) {
            throw new IllegalArgumentException("please init accountSdk");
        }
        // Assigned before the sIsInit check, so a repeated init replaces the stored context but
        // keeps the existing engine.
        mContext = htClientConfig.mContext;
        if (mContext == null) {
            throw new IllegalArgumentException("please set mContext");
        }
        if (!(mContext instanceof Application)) {
            throw new IllegalArgumentException("please set mContext is Application");
        }

        // sIsInit is set only after callback registration, engine creation, engine init and
        // GeneratedRegister.register() all return, so a throw in any of them leaves it false.
        if (!sIsInit) {
            mContext.getApplicationContext().registerComponentCallbacks(this);
            mHtEngine = new HtEngine(htClientConfig);
            mHtEngine.init();
            GeneratedRegister.register();
            sIsInit = true;
        } else {
            UCLogUtil.i(TAG, "sIsInit = true");
        }
    }

    public void executeSingle(Runnable runnable) {
        assertEngine();
        mHtEngine.executeSingle(runnable);
    }

    public WordManager getWordManager() {
        assertEngine();
        return mHtEngine.getWordManager();
    }

    public ISession getSession() {
        assertEngine();
        return mHtEngine.getSession();
    }

    public IComponentService getComponentService() {
        assertEngine();
        return mHtEngine.getComponentService();
    }

    /**
     * Returns the engine's context, not the mContext field set in init.
     */
    public Context getContext() {
        assertEngine();
        return mHtEngine.getContext();
    }

    public NetworkComponent getCoreComponent() {
        assertEngine();
        return mHtEngine.getCoreComponent();
    }

    public HtClientConfig getConfig() {
        assertEngine();
        return mHtEngine.getClientConfig();
    }

    /**
     * Throws NullPointerException with a hint if init() has not run, or on an instance already
     * torn down.
     */
    public void assertEngine() {
        Objects.requireNonNull(mHtEngine, "please init HtClient.get().init(HtClientConfig)");
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
