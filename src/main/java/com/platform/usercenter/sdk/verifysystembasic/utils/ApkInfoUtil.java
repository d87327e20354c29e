package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Messenger;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * Package checks of the verify SDK: which package serves the verify action and whether the account
 * app can take the request.
 */
public final class ApkInfoUtil {

    private static final String TAG = "ApkInfoUtil";
    /** Meta-data that an account app declares when it serves the verify action. */
    private static final String META_VERIFY = "verify_system_basic";
    private static final String UC_PACKAGE_SUFFIX = ".usercenter";

    public static final String KEY_MESSENGER = "key_messenger";
    public static final String KEY_VERIFY_PARAM = "KEY_VERIFY_BUSINESS_PARAM";

    /** The package that asked for the running verification; "" when none. */
    public static String reqPkgName = "";

    private ApkInfoUtil() {
    }

    public static void setReqPkgName(String packageName) {
        reqPkgName = packageName == null ? "" : packageName;
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean checkHasMetaInfo(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.containsKey(META_VERIFY);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when this app is itself the account app. */
    public static boolean hostIsUc(Context context) {
        return context.getPackageName().endsWith(UC_PACKAGE_SUFFIX);
    }

    /** Hands the request to the account app; its answer comes back to handler. */
    public static void startAccountApk(Intent intent, Context context, Handler handler,
            VerifyBusinessParamConfig param) {
        setReqPkgName(context.getPackageName());
        intent.putExtra(KEY_MESSENGER, new Messenger(handler));
        intent.putExtra(KEY_VERIFY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            UCLogUtil.e(TAG, e);
        }
    }
}
