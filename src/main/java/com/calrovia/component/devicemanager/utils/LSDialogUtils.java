/*
 * Shows a firmware update dialog for one device and, on confirmation, starts the OTA upgrade
 * activity through an implicit intent limited to the app's own package. The device MAC and
 * firmware details travel as intent extras, and the dismiss action has an empty listener. Nothing
 * is shown when the activity is unusable, firmware is null or the MAC is empty.
 */
package com.calrovia.component.devicemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.component.devicemanager.device.dto.device.FirmwareInfo;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.DialogUtil;

public class LSDialogUtils {


    public static void showForceOTAUpdateDialog(final Activity activity,
                                                final FirmwareInfo firmwareInfo,
                                                final String mac) {
        // Showing a dialog on a destroyed or finishing activity fails with a window error, so the
        // call is dropped instead.
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;
        if (firmwareInfo == null || TextUtils.isEmpty(mac)) {
            return;
        }


        DialogUtil.createMessageDialogWithActions(activity,
                activity.getString(R.string.realme_common_device_update_title),
                firmwareInfo.getVersion(),
                firmwareInfo.getDescription(),
                firmwareInfo.isForced(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent otaIntent = new Intent("realme.iot.intent.SMART_SCALE_OTA_UPGRADE");
                        // Restricting the intent to this package keeps any other app from
                        // resolving it and receiving the MAC and firmware extras.
                        otaIntent.setPackage(activity.getPackageName());
                        otaIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        otaIntent.putExtra("device_mac_extra", mac);
                        // The cast requires FirmwareInfo to be Parcelable at runtime; otherwise
                        // the click throws ClassCastException.
                        otaIntent.putExtra("firmware_info_extra", (Parcelable) firmwareInfo);
                        activity.startActivity(otaIntent);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
}
