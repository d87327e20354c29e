/*
 * Decides whether a newer app version exists and offers it. checkUpdate takes the AppUpdate saved
 * as JSON in preferences when called from main, otherwise fetches one through UpdateAppApiHelper.
 * Either way saveAndCheckVersion stores it and compares versions, and only a newer version reaches
 * showUpdateDialog. The dialog's confirm action calls doUpdate, which routes updateType 1 to a
 * self-upgrade service found through ARouter and opens linkUrl for any other type. The static
 * updateDialog and isUpdating are shared by all callers, stopping stacked dialogs and overlapping
 * requests.
 */
package com.lanmenix.link.updateApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.Constants;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.cache.CacheHelper;

public class UpdateAppUtil {

    /**
     * Single dialog shared by all callers; showUpdateDialog returns early while it is on screen.
     */
    private static Dialog updateDialog = null;
    /**
     * True while a request is in flight, so further non-cached checks do nothing until onSuccess
     * or onFailed clears it.
     */
    public static boolean isUpdating = false;

    /**
     * 检查app是否需要升级
     *
     * @param context 当前页面
     * @param from    标记从哪个页面检查的升级
     */
    public static void checkUpdate(final Context context, String from) {
        String savedInfo = SPUtils.get("APPUPDATE_VERSION", "");
        final AppUpdate savedApp = GsonUtil.fromJson(savedInfo, AppUpdate.class);

        // from is dereferenced only when a saved result exists; any other from, or no saved
        // result, goes to the network.
        if (null != savedApp && from.equals("main")) {
            if (saveAndCheckVersion(savedApp, context)) {
                showUpdateDialog(savedApp, context);
            }
        } else {
            if (!isUpdating) {
                isUpdating = true;
                UpdateAppApiHelper.requestUpdate().subscribe(new BaseObserver<AppUpdate>() {
                    @Override
                    public void onSuccess(AppUpdate appUpdate) {
                        handleUpdate(appUpdate);
                    }

                    public void handleUpdate(AppUpdate appUpdate) {
                        isUpdating = false;
                        if (saveAndCheckVersion(appUpdate, context)) {
                            showUpdateDialog(appUpdate, context);
                        }
                    }

                    @Override
                    public void onFailed(int ret, String msg) {
                        isUpdating = false;
                        LogUtil.debugAndSave("APP检测升级服务器失败：" + ret + msg, LogPath.updateDir);
                    }
                });
            }
        }
    }

    private static boolean saveAndCheckVersion(AppUpdate appUpdate, Context context) {
        // Caching is switched off first and back on only when a newer version is found, so every
        // other outcome leaves it off.
        CacheHelper.getInstance().setEnabled(false);
        if (null != appUpdate) {
            LogUtil.debugAndSave("APP检测升级：" + appUpdate.toString(), LogPath.updateDir);

            //把获取到的升级结果保存到本地
            SPUtils.put("APPUPDATE_VERSION", GsonUtil.toJson(appUpdate));

            // Parts are compared as integers, not text: server 2.10.0 against local 2.9.5 compares
            // 2 with 2, then 10 with 9, and reports an update.
            String[] appVersionSplice = appUpdate.version.split("\\.");
            String[] localVersionSplice = AppUtil.getVersionNameQuiet(LinkApplication.getInstance()).split("\\.");
            // A part missing on either side counts as 0: 2.1.1 vs 2.1 is newer, 2.1.0 vs 2.1 counts
            // as equal, and equal versions return false.
            for (int i = 0; i < Math.max(appVersionSplice.length, localVersionSplice.length); i++) {
                int appPart = i < appVersionSplice.length ? NumUtil.parseIntOrZero(appVersionSplice[i]) : 0;
                int localPart = i < localVersionSplice.length ? NumUtil.parseIntOrZero(localVersionSplice[i]) : 0;
                if (appPart > localPart) {

                    CacheHelper.getInstance().setEnabled(true);
                    // Also clears the shared latest-version flag; nothing here sets it back to
                    // true.
                    Constants.isLatestVersion = false;
                    return true;

                } else if (appPart < localPart) {
                    return false;
                }
            }
        }

        return false;
    }


    public static void showUpdateDialog(final AppUpdate appUpdate, final Context context) {
        if (appUpdate == null) {
            return;
        }

        LogUtil.debugAndSave("APP更新内容" + appUpdate.toString(), LogPath.updateDir);

        final boolean forceUpdate = appUpdate.forceUpdate;
        // A dialog already on screen wins and the new data is dropped.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        boolean isGoogleUpdate = true;
        IAppUpgradeSelf selfUpgradeService = (IAppUpgradeSelf) ARouter.getInstance().build("/link/APP_UPGRADE_SELF").navigation();

        // So the dialog is skipped only for updateType 1 when no service is routed or its mode is
        // nonzero; updateType 1 with a mode-0 service still shows it.
        if (appUpdate.updateType == 1 // 内部升级
                && (selfUpgradeService == null || selfUpgradeService.getUpgradeMode() != 0)) {
            isGoogleUpdate = false;
        }

        if (isGoogleUpdate) { // Google升级
            // context is cast to Activity, so it must be one.
            updateDialog = DialogUtil.createMessageDialogWithActions((Activity) context,
                    context.getResources().getString(R.string.sys_app_version),
                    appUpdate.version,
                    appUpdate.updateDescription,
                    forceUpdate,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed first, then doUpdate acts on the same AppUpdate and
                            // context.
                            updateDialog.dismiss();
                            doUpdate(appUpdate, context);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second action only sets GlobalParas.initialized.
                            GlobalParas.initialized = true;
                        }
                    });
            updateDialog.show();
        }
    }

    public static void doUpdate(AppUpdate appUpdate, Context context) {
        boolean isChina = BusImpl.bleScanEnabled;
        // updateType 1 goes to the routed self-upgrade service, if one is registered; any other
        // type opens linkUrl with a VIEW intent.
        if (appUpdate.updateType == 1) {
            IAppUpgradeSelf selfUpgradeService = (IAppUpgradeSelf) ARouter.getInstance().build("/link/APP_UPGRADE_SELF").navigation();
            if (selfUpgradeService != null) {
                // With no service registered for the route, nothing happens.
                selfUpgradeService.startUpgrade(context, appUpdate);
            }
        } else {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appUpdate.linkUrl)));
        }
    }

    // 当前环境是否可以进行应用内升级
    public static boolean checkSelfUpgrade(Context context) {
        boolean isChina = BusImpl.bleScanEnabled;
        IAppUpgradeSelf selfUpgradeService = (IAppUpgradeSelf) ARouter.getInstance().build("/link/APP_UPGRADE_SELF").navigation();
        // True only when a service is routed and it reports self-upgrade as possible for this
        // context.
        return selfUpgradeService != null && selfUpgradeService.shouldUpgradeSelf(context);
    }

}
