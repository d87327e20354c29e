/*
 * Checks whether the installed app version is older than the minimum a connected device needs and,
 * if so, asks the user to update. isAppUpdateRequired reads the device's required version from a
 * shared map keyed by device name, compares it with the app version segment by segment and shows a
 * single shared dialog on the first lower segment. The dialog's update button leads to
 * openAppUpdate, which starts the in-app updater from cached update data or opens a download page
 * in the browser.
 */
package com.lanmenix.link.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanmenix.R;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.updateApp.UpdateAppUtil;

public class UpdateVersionUtil {

    /**
     * The one prompt that may be open; showMinVersionDialog checks it and both buttons dismiss it
     * and set it back to null.
     */
    private static CommonDialog dialog;

    public static boolean isAppUpdateRequired(Device device, Context context) {
        if (device == null) {
            LogUtil.errorAndSave("compareVersionNumber,but device is null", LogPath.serverDir);
            return false;
        }

        // Unknown device types are resolved first, before the device name is used as the lookup
        // key.
        if (device.unKnownDeviceType()) {
            DeviceManager.assignDeviceType(device);
        }

        String deviceVersion = GlobalParas.pendingEventParams.get(device.getName());
        if (StringUtil.isEmpty(deviceVersion)) {
            return false;
        }
        String[] deviceVersions = deviceVersion.split("\\.");

        String currentVersion = AppUtil.getVersionNameQuiet(LinkApplication.getInstance());
        String[] currentVersions = currentVersion.split("\\.");
        // Segments are compared as integers, non-numeric ones as 0, up to the shorter length. App
        // "2.3.1" against "2.4": 2 equals 2, then 3 < 4, so the dialog shows and true is returned.
        // App "2.3" against "2.3.5" matches on both shared segments and returns false.
        for (int i = 0, length = Math.min(currentVersions.length, deviceVersions.length); i < length; i++) {
            if (NumUtil.parseIntOrZero(currentVersions[i]) < NumUtil.parseIntOrZero(deviceVersions[i])) {
                showMinVersionDialog(context);
                return true;
            }
            if (NumUtil.parseIntOrZero(currentVersions[i]) > NumUtil.parseIntOrZero(deviceVersions[i])) {
                return false;
            }
        }
        return false;
    }

    public static void showMinVersionDialog(Context context) {
        LogUtil.debugAndSave("APP更新设备支持最低版本号", LogPath.serverDir);
        // A second dialog is not stacked while the first one is still visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        CommonDialog.Builder customBuilder = new CommonDialog.Builder(context);
        customBuilder.setTitle(R.string.realme_common_tips);
        customBuilder.setMessage(R.string.realme_common_update_device_support_min_version);
        //update to new version
        customBuilder.setPositiveButton(R.string.lib_update_now,
                (dialog, which) -> onUpdateClicked(context, dialog, which));
        customBuilder.setNegativeButton(R.string.realme_common_cancel,
                (dialog, which) -> onCancelClicked(dialog, which));
        dialog = customBuilder.create();
        dialog.setCancelableOnTouchOutside(false);
        dialog.show();
    }

    private static void onUpdateClicked(Context context, DialogInterface dialog, int which) {
        // The lambda parameter named dialog shadows the static field, so the class name is needed
        // to reach the stored dialog.
        UpdateVersionUtil.dialog.dismiss();
        UpdateVersionUtil.dialog = null;
        UpdateVersionUtil.openAppUpdate(context);
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        UpdateVersionUtil.dialog.dismiss();
        UpdateVersionUtil.dialog = null;
    }

    public static void openAppUpdate(Context context) {
        // Reads update data saved as JSON; when it yields no object, the user is sent to a
        // download page in the browser instead of the in-app updater.
        String version = SPUtils.get("APPUPDATE_VERSION", "");
        AppUpdate appUpdate = GsonUtil.fromJson(version, AppUpdate.class);
        if (appUpdate == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.phone-maker.example/cn/app-download"));
            context.startActivity(intent);
        } else {
            UpdateAppUtil.doUpdate(appUpdate, context);
        }
    }

}
