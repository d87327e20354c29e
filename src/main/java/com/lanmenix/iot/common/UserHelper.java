package com.lanmenix.iot.common;

import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

/**
 * Help pages of the user protocol screen (action realme.iot.band.USER_PROTOCOL_ACTION): the
 * "helpType" extra tells that screen which page to load.
 */
public class UserHelper {

    private static final String ACTION_USER_PROTOCOL = "realme.iot.band.USER_PROTOCOL_ACTION";

    /** Help with a device that does not connect. */
    public static void startConnectionHelp(Context context, DeviceType deviceType) {
        context.startActivity(helpIntent(context, deviceType, null));
    }

    /** The connecting tips' guide link: the same connection help. */
    public static void openDeviceGuide(Context context, DeviceType deviceType) {
        startConnectionHelp(context, deviceType);
    }

    public static void startBindHelp(Context context, DeviceType deviceType) {
        context.startActivity(helpIntent(context, deviceType, UserHelpType.BIND_HELP));
    }

    /** The device's own user guide, under the given title. */
    public static void startUserGuide(Context context, Device device, String title) {
        context.startActivity(helpIntent(context, device.getDeviceType(), UserHelpType.USER_GUIDE)
                .putExtra("targetDevice", device)
                .putExtra("titleName", title));
    }

    public static void openUseGuide(Context context, Device device, String title) {
        startUserGuide(context, device, title);
    }

    /** The screen needs the device type; it closes without one. */
    private static Intent helpIntent(Context context, DeviceType deviceType, UserHelpType helpType) {
        Intent intent = new Intent(ACTION_USER_PROTOCOL)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("deviceType", deviceType);
        if (helpType != null) {
            intent.putExtra("helpType", helpType);
        }
        return intent;
    }

    public enum UserHelpType {
        KEEP_ALIVE,
        BIND_HELP,
        USER_GUIDE
    }
}
