/*
 * Static helpers that open device screens, either through ARouter paths with extras or through
 * action intents limited to the app's own package. The three timer task methods chain from a fixed
 * default name down to openTimerTask, which builds the route. The two intent-based launchers catch
 * and print any exception, so a failed launch never reaches the caller.
 */
package com.lanmenix.aiot.common.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.ota.OtaHelper;

import java.util.ArrayList;

public class AIotRouterUtils {
    /**
     * 打开默认的定时任务
     */
    public static void openDefaultTimerTask(Device device) {
        // Uses the literal task name timerTaskName, with no title and no chart.
        openTimerTaskNamed(device,"timerTaskName");
    }
    /**
     * 打开对应的定时任务
     */
    public static void openTimerTaskNamed(Device device,String mTaskName) {
        openTimerTask(device, mTaskName,null,false);
    }
    /**
     * 打开定时任务页面
     */
    public static void openTimerTask(Device device,String name ,String titleName,boolean showChart) {
        Postcard postcard = ARouter.getInstance().build("/aiot/TimerTaskActivity")
                   .withString("extra_timer_task_NAME", name)
                   .withSerializable("target_device", device)
                   .withBoolean("extra_timer_show_chart", showChart);
        // The title extra is added only when it is non-empty, so the target screen receives no
        // extra instead of an empty or null one.
        if (!TextUtils.isEmpty(titleName))  {
            postcard.withString("extra_title_name", titleName);
        }
        postcard.navigation();
    }


    public static void openDeviceShare(Device device) {
        ARouter.getInstance().build("/aiot/DeviceShareActivity")
               .withSerializable("target_device", device)
               .navigation();
    }

    /**
     * Passes the list under WEB_SETTING_INFO with WEB_SETTING_RELAY fixed to false.
     */
    public static void openWebSettingInfo(ArrayList<String> list) {
        ARouter.getInstance().build("/aiot/WebSettingInfoActivity")
               .withStringArrayList("WEB_SETTING_INFO", list)
               .withBoolean("WEB_SETTING_RELAY", false)
               .navigation();
    }

    /**
     * Launches by action within this app's package and waits for a result under requestCode. If
     * the launch throws, for example because no activity matches or activity is null, the error is
     * printed and the caller gets no result callback.
     */
    public static void startOta(Activity activity, Device device, DfuFirmwareBeanRes res,
                                int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
            intent.setPackage(activity.getPackageName());
            intent.putExtra(OtaHelper.extraBean, res);
            intent.putExtra(OtaHelper.extraDevice, device);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDeviceFaq(Context context, Device device) {
        try {
            Intent intent = new Intent();
            final String faqUrl;
            // Builds the URL from the log base URL plus device/faq/, the device name and a
            // trailing slash; a device named X gives logUrl + "device/faq/X/".
            faqUrl =
                NetworkConstants.logUrl + "device/faq/" + device.getName() + "/";
            String webTitle = device.getTransferName();
            // Uses the device name as the page title when the transfer name is null or empty.
            if (TextUtils.isEmpty(webTitle)) {
                webTitle = device.getName();
            }
            intent.setPackage(context.getPackageName());
            intent.setAction("BridgeWebViewActivity");
            intent.putExtra("LINK_RUL", faqUrl);
            intent.putExtra("WEB_TITLE", webTitle);
            // Passes the device type in its int form, the device name, and a fixed feedback type
            // of 1.
            intent.putExtra("FeedBackBean_device_type", device.getDeviceType().toInt());
            intent.putExtra("FeedBackBean_name", device.getName());
            intent.putExtra("FeedBackBean_type", 1);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSettingRename(Device device) {
        ARouter.getInstance().build("/aiot/SettingRenameActivity")
               .withSerializable("KEY_DEVICE", device)
               .navigation();
    }
}
