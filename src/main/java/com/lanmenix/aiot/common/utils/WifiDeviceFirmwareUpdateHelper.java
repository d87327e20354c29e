/*
 * Shows a firmware update dialog with the version, description and forced flag from the firmware
 * info. One listener starts the OTA screen by action within the app's package, passing the
 * firmware info and device; the other records the device in the shared tracking map.
 */
package com.lanmenix.aiot.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.DialogUtil;

public class WifiDeviceFirmwareUpdateHelper {

    public static void showFirmwareUpdateDialog(Activity activity, Device device, DfuFirmwareBeanRes res) {
        // If any argument is null, the error is logged to the bug log directory and no dialog is
        // shown.
        if (activity == null || device == null || res == null){
            LogUtil.errorAndSave("show FirmwareUpdate Dialog,but params is null",LogPath.bugDir);
            return;
        }
        DialogUtil.createMessageDialogWithActions(activity, activity.getString(R.string.realme_common_ota_device_update), res.getVersion(), res.getDescription(), res.getForced(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the OTA screen with startActivity, so unlike AIotRouterUtils.startOta no
                // result comes back.
                Intent intent = new Intent("com.lanmenix.link.ota.ACTION_START_OTA");
                intent.setPackage(activity.getPackageName());
                intent.putExtra(OtaHelper.extraBean, res);
                intent.putExtra(OtaHelper.extraDevice, device);
                activity.startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the device name keyed by its mac in the global tracking map.
                GlobalParas.sharedTrackingData.put(device.getMac(), device.getName());
            }
        }).show();
    }
}
