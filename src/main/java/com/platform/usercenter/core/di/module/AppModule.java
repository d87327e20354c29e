/*
 * Dagger module that supplies app-wide values for the account UI scope: the application context, a
 * static URL from the HtClient config, a preferences helper, an initialized ARouter, the active
 * SIM subscriptions, a dual-SIM flag, screen metrics, and the package name with its signature
 * digest. Most providers take the Context that provideContext returns. Width and height both read
 * the DisplayMetrics from provideDisplayMetrics. The signature provider takes a package-name
 * string as input. Every provider carries AccountUiScope.
 */
package com.platform.usercenter.core.di.module;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.utils.sim.DoubleSimCardHelper;
import com.platform.usercenter.core.di.scope.AccountUiScope;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.tools.os.Version;

import dagger.Provides;

import java.util.Collections;
import java.util.List;

import javax.inject.Named;

@dagger.Module
public class AppModule {
    /**
     * Holds the application context rather than the context passed in, so a module kept for the
     * scope's lifetime does not retain an Activity.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @AccountUiScope
    @Provides
    Context provideContext() {
        return context;
    }

    @AccountUiScope
    @Provides
    @Named
    String provideStaticUrl() {
        return HtClient.get().getConfig().getStaticUrl();
    }

    @AccountUiScope
    @Provides
    AccountSpHelper provideAccountSpHelper(Context context) {
        return AccountSpHelper.getInstance(context);
    }

    @AccountUiScope
    @Provides
    ARouter provideARouter(Context context) {
        // The cast throws ClassCastException unless the stored context is an Application instance.
        // ARouter.init runs before getInstance on every call of this provider.
        ARouter.init((Application) context);
        return ARouter.getInstance();
    }

    @AccountUiScope
    @Provides
    @Named
    boolean provideScreenPass() {
        // Returns true when either check passes. For example, a ROM version code of 9 with
        // Version.hasQ() false gives false, while a version code of 10 gives true whatever hasQ
        // returns.
        return UCRuntimeEnvironment.mRomVersionCode >= 10 || Version.hasQ();
    }

    @AccountUiScope
    @Provides
    @Named
    List<SubscriptionInfo> getSimInfo(Context context) {
        // SubscriptionManager.from and the active subscription list need API 22 (LOLLIPOP_MR1), so
        // older devices get an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return Collections.emptyList();
        }
        // Reading subscriptions needs READ_PHONE_STATE. Without it the method returns an empty
        // list instead of reaching a call that could throw SecurityException.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptyList();
        }
        try {
            List<SubscriptionInfo> info = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            // A null list from the platform becomes an empty list, so callers never receive null.
            // The generated factory's non-null check depends on this.
            return null == info ? Collections.<SubscriptionInfo>emptyList() : info;
        } catch (Exception e) {
            // Any failure is logged and turned into an empty list, so a broken telephony query
            // never stops injection.
            UCLogUtil.e("getSimInfo-->" + e.getMessage());
            return Collections.emptyList();
        }
    }

    @AccountUiScope
    @Provides
    @Named
    int initIsDoubleTelephone(Context context) {
        return DoubleSimCardHelper.initIsDoubleTelephone(context);
    }

    @AccountUiScope
    @Provides
    DisplayMetrics provideDisplayMetrics(Context context) {
        // The metrics are filled from the default display of the window service, so they reflect
        // the display at the moment this provider runs.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    @AccountUiScope
    @Provides
    @Named
    int provideWidth(DisplayMetrics mMetric) {
        return mMetric.widthPixels;
    }

    @AccountUiScope
    @Provides
    @Named
    int provideHeight(DisplayMetrics mMetric) {
        return mMetric.heightPixels;
    }

    @AccountUiScope
    @Provides
    @Named
    String providePackageName(Context context) {
        return context.getPackageName();
    }

    @AccountUiScope
    @Provides
    @Named
    String providePackageSign(Context context, @Named String packageName) {
        return ApkInfoHelper.getSignatureDigest(packageName, context);
    }
}
