/*
 * Opens the app's keep-alive help screen for a device type with an action intent limited to this
 * package. The page address is the web base URL plus a key suffixed with the context's language
 * tag, and it travels as the Link_URL extra next to the device type and help type.
 */
package com.lanmenix.iot.common.keepalive;

import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.LanguageUtil;

public class KeepAliveHelper {
    public static String linkUrlKey = "Link_URL";

    public static void startKeepAlive(Context context, DeviceType deviceType) {
        String url = NetworkConstants.webBaseUrl + "index.html?key=keepingAlive-" + LanguageUtil.getLanguageTag(context);
        try {
            Intent intent = new Intent();
            intent.setAction("realme.iot.band.USER_PROTOCOL_ACTION");
            intent.setPackage(context.getPackageName());
            intent.putExtra("deviceType", deviceType);
            // NEW_TASK allows starting from a non-activity context, and any failure, such as no
            // matching activity, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("helpType", UserHelper.UserHelpType.KEEP_ALIVE);
            intent.putExtra(linkUrlKey, url);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logError("startProtect", e.getMessage());
        }
    }

}
