/*
 * Static helpers that open other screens: the device FAQ page, OTA and share screens through
 * implicit intents kept to this app's package, and the timing and web-settings screens through
 * ARouter paths. The OTA and timing screens open for a result, which comes back to the given
 * activity under the given request code.
 */
package com.lanmenix.iot.airconditionercontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.ota.OtaHelper;

import java.util.ArrayList;

public class AirconActivityUtils {

    public static void openAirconPage(Context context, Device device) {
        AIotRouterUtils.openDeviceFaq(context, device);
    }
    /**
     * Any failure to start, such as no matching activity, is caught and printed, so the caller
     * then gets no result callback.
     */
    public static void startOta(Activity activity, Device device, DfuFirmwareBeanRes firmwareBean,int ota_result_request){
        try {
            Intent intent = new Intent();
            intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
            // setPackage keeps the intent within the app's own package.
            intent.setPackage(activity.getPackageName());
            intent.putExtra(OtaHelper.extraBean, firmwareBean);
            intent.putExtra(OtaHelper.extraDevice, device);
            activity.startActivityForResult(intent, ota_result_request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void shareDevice(Context context,Device device){
        try {
            Intent intent = new Intent();
            intent.setAction("com.lanmenix.link.share.ACTION_SHARE_DEVICE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("SHARE_DEVICE",device);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openTimingPage(Activity activity,String timerLoop, int REQUEST_SET_Timer){
        ARouter.getInstance()
                .build("/aiot/SetTimingDateActivity")
                .withString("timer_loop", timerLoop)
                .navigation(activity, REQUEST_SET_Timer);
    }
    /**
     * Navigates without a context, and the relay flag is always false.
     */
    public static void openWebSettings(ArrayList<String> WEB_SETTING_INFO){
        ARouter.getInstance().build("/aiot/WebSettingInfoActivity").withStringArrayList("WEB_SETTING_INFO", WEB_SETTING_INFO)
                .withBoolean("WEB_SETTING_RELAY", false).navigation();
    }

}
