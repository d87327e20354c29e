/*
 * Sets up the account SDK from an AccountConfig. init2 loads or creates a GUID kept in the
 * "msp_config" preferences, initialises BaseApp and AccountAgentClient with area, GUID, brand,
 * environment and optional extension, then registers one AccountAgentInterface implementation with
 * AccountAgent, chosen by brand and device checks. getAppPackage repeats the same brand checks to
 * choose which package name to return. generateGuid builds new GUIDs from the current hour and
 * DeviceUtils.a(). onRefreshCallback and onAccountRequest are called from AccountApi before its
 * refresh and login requests.
 */
package com.heytap.msp.account.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.msp.sdk.base.common.util.DeviceUtils;
import com.heytap.usercenter.accountsdk.AcExtension;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountAgentWrapper;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.nearme.aidl.UserEntity;
import com.oplus.stdid.sdk.StdIDSDK;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.diff.open.SDKAccountAgentWrapper;
import com.platform.usercenter.tools.env.IEnvConstant;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountInitializer {

    /**
     * Steps run in order: resolve the GUID, init BaseApp, build and pass the AccountAgentClient
     * config, then register the agent wrapper; the resolved GUID is passed as both guid and ouid.
     */
    public static void init2(Context context, AccountConfig config) {
        SharedPreferencesHelper mSharedPreferencesHelper = new SharedPreferencesHelper(context, "msp_config",
                Context.MODE_PRIVATE);
        String guid = mSharedPreferencesHelper.getValue("guid", "");
        String newGuid = "";
        // 没有则生成
        if (!guid.matches("^[0-9a-zA-Z]+$")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                LogUtils.d("AccountOperationUtils", "less Q set NULL");
            } else {
                if (DeviceUtils.b()) {
                    StdIDSDK.a(context);
                    if (StdIDSDK.a()) {
                        LogUtils.d("AccountOperationUtils", "own set NULL");
                    } else {
                        LogUtils.d("AccountOperationUtils", "openID not supprot gen GUID");
                        newGuid = generateGuid();
                        mSharedPreferencesHelper.putValue("guid", newGuid);
                        mSharedPreferencesHelper.apply();
                    }
                } else {
                    LogUtils.d("AccountOperationUtils", "gen GUID");
                    newGuid = generateGuid();
                    mSharedPreferencesHelper.putValue("guid", newGuid);
                    mSharedPreferencesHelper.apply();
                }
            }

        } else {
            LogUtils.d("AccountOperationUtils", "get GUID");
            newGuid = guid;
        }

        BaseApp.init(context);

        UCRuntimeEnvironment.sIsExp = config.isExp;
        LogUtils.d("AccountOperationUtils", "set guid to Lib: " + newGuid);

        // config.env indexes AccountSDKConfig.ENV.values(), so it must lie from 0 to
        // values().length - 1 or an ArrayIndexOutOfBoundsException is thrown; envConstant.ENV()
        // later returns the same int.
        AccountSDKConfig.Builder builder = new AccountSDKConfig.Builder().context(context)
                .area(config.country)
                .guid(newGuid).ouid(newGuid).brand(Build.BRAND)
                .env(AccountSDKConfig.ENV.values()[config.env]);
        if (config.extension != null) {
            // The wrapper forwards to config.extension on every call, so the SDK sees the current
            // answers rather than a value captured at init.
            builder.extension(new AcExtension() {
                @Override
                public boolean isForeground() {
                    return config.extension.isForeground();
                }

                @Override
                public boolean isShowAcPage() {
                    return config.extension.isShowAcPage();
                }
            });
        }
        AccountAgentClient.get().init(builder.create());

        IEnvConstant envConstant = new IEnvConstant() {
            @Override
            public boolean DEBUG() {
                return LogUtils.isDebug();
            }

            @Override
            public int ENV() {
                return config.env;
            }

        };
        // Non-Heytap brands always get SDKAccountAgentWrapper. On Heytap brands where the
        // DeviceUtils.a check passes and useHeytapAccount is false, isSupportOP selects
        // OPAccountAgentWrapper (SDKAccountAgentWrapper if it fails); without it, isSupportUC
        // selects AccountAgentWrapper, else SDKAccountAgentWrapper. Other Heytap devices choose by
        // isSupportUC alone.
        if (BizSupportUtil.isHeytapBrand()) {
            LogUtils.d("AccountOperationUtils", "isHeytapBrand");
            if (DeviceUtils.a("5836b6c1f251363d1ebc8e1c2e1fb9b9") && !config.useHeytapAccount) {
                LogUtils.d("AccountOperationUtils", "is Op");
                if (BizSupportUtil.isSupportOP(context)) {
                    LogUtils.d("AccountOperationUtils", "isSupportOP");
                    LogUtils.d("AccountOperationUtils", "try to find OPAccountAgentWrapper");
                    // The class is loaded by name so it need not be present; any failure to find
                    // or build it falls back to SDKAccountAgentWrapper.
                    try {
                        Constructor<?> constructor = Class.forName("com.heytap.opnearmesdk.OPAccountAgentWrapper")
                                .getConstructor();
                        LogUtils.d("AccountOperationUtils", "init OPAccountAgentWrapper");
                        AccountAgent.register(context, (AccountAgentInterface) constructor.newInstance(),
                                config.statistics, envConstant);
                    } catch (Exception e) {
                        LogUtils.e("AccountOperationUtils", "OPAccountAgentWrapper NOT found");
                        AccountAgent.register(context, new SDKAccountAgentWrapper(), config.statistics, envConstant);
                        LogUtils.d("AccountOperationUtils", "init SDKAccountAgentWrapper");
                    }
                } else {
                    if (BizSupportUtil.isSupportUC(context)) {
                        LogUtils.d("AccountOperationUtils", "isSupportUC");
                        AccountAgent.register(context, new AccountAgentWrapper(), config.statistics, envConstant);
                        LogUtils.d("AccountOperationUtils", "init AccountAgentWrapper");
                    } else {
                        LogUtils.d("AccountOperationUtils", "is not SupportOP");
                        AccountAgent.register(context, new SDKAccountAgentWrapper(), config.statistics, envConstant);
                        LogUtils.d("AccountOperationUtils", "init SDKAccountAgentWrapper");
                    }
                }
            } else {
                LogUtils.d("AccountOperationUtils", "is or");
                if (BizSupportUtil.isSupportUC(context)) {
                    LogUtils.d("AccountOperationUtils", "isSupportUC");
                    AccountAgent.register(context, new AccountAgentWrapper(), config.statistics, envConstant);
                    LogUtils.d("AccountOperationUtils", "init AccountAgentWrapper");
                } else {
                    LogUtils.d("AccountOperationUtils", "is not SupportUC");
                    AccountAgent.register(context, new SDKAccountAgentWrapper(), config.statistics, envConstant);
                    LogUtils.d("AccountOperationUtils", "init SDKAccountAgentWrapper");
                }
            }
        } else {
            LogUtils.d("AccountOperationUtils", "is not HeytapBrand");
            AccountAgent.register(context, new SDKAccountAgentWrapper(), config.statistics, envConstant);
            LogUtils.d("AccountOperationUtils", "init SDKAccountAgentWrapper");
        }
    }

    /**
     * spType is 1 when the OP path applies, 2 when a UC package name was found, else 0. Only 1
     * changes the result, swapping in the UCCommonXor8Provider value if OPAccountAgentWrapper can
     * be loaded; otherwise the UC package name, or "" for non-Heytap brands, is returned.
     */
    public static String getAppPackage(Context context, AccountConfig config) {
        String appPackage = "";
        int spType = 0;
        if (BizSupportUtil.isHeytapBrand()) {
            appPackage = BizSupportUtil.getSupportUCPackageName(context);
            if (DeviceUtils.a("5836b6c1f251363d1ebc8e1c2e1fb9b9") && !config.useHeytapAccount) {
                if (BizSupportUtil.isSupportOP(context)) {
                    spType = 1;
                } else if (!TextUtils.isEmpty(appPackage)) {
                    spType = 2;
                }
            } else {
                if (!TextUtils.isEmpty(appPackage)) {
                    spType = 2;
                }
            }
        }

        switch (spType) {
            case 1:
                try {
                    // If the class is missing, the exception is logged and appPackage keeps the UC
                    // package name found earlier.
                    Class.forName("com.heytap.opnearmesdk.OPAccountAgentWrapper");
                    appPackage = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gfmxd}{&ikkg}f|");
                } catch (Exception e) {
                    LogUtils.d("AccountOperationUtils", "getAppPackage error: " + e.getMessage());
                }
                break;
            default:
                break;
        }
        return appPackage;
    }

    // GUID规则：日时+标识号
    private static String generateGuid() {
        // The prefix is always eight ASCII digits (two each for year, month, day and 24-hour
        // hour), so the GUID passes init2's alphanumeric check only if DeviceUtils.a() is
        // alphanumeric too; otherwise a new one is made on the next init2.
        String time = new SimpleDateFormat("yyMMddHH", Locale.US).format(new Date());
        String machineId = DeviceUtils.a();
        return time + machineId;
    }

    /**
     * Called by AccountApi.refreshToken with its callback before the re-sign-in request starts.
     */
    public static void onRefreshCallback(Context context, Callback<BizResponse<UserEntity>> callback) {

    }

    /**
     * Called by AccountApi.loginWithRequest with the caller's request and callback before the
     * token request starts.
     */
    public static void onAccountRequest(Context context, AccountRequest request, Callback callback) {

    }

    public static void onIntentCallback(Intent intent, Callback callback) {

    }
}
