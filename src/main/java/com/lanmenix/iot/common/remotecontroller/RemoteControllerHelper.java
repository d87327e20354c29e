/*
 * Builds register, unregister and receiver-command intents and posts them through
 * IotControllerHelper.postRemoteMessage with ids 800 to 803; it also starts the remote-controller
 * service directly. Register and unregister carry the device and controller class name under the
 * same two extra keys, differing only in action and id. Receiver commands set no action or
 * package, just the receiver device and either one function or a list.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;
import java.util.List;

/**
 * 遥控器Helper.
 */
public class RemoteControllerHelper {
    /**
     * 发送注册指令.
     */
    public static void sendRegister(Context context, com.lanmenix.iot.common.devices.Device device, String controllerClassName) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.lanmenix.iot.action.RC_REGISTER");
        intent.putExtra("com.lanmenix.iot.common.extra.DEVICE", device);
        intent.putExtra("com.lanmenix.iot.common.extra.CONTROLLER_CLASS", controllerClassName);
        IotControllerHelper.postRemoteMessage(800, intent);
    }

    /**
     * 发送注销指令.
     */
    public static void sendUnregister(Context context, com.lanmenix.iot.common.devices.Device deviceLink,
                                      String controllerClassName) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.lanmenix.iot.action.RC_UNREGISTER");
        intent.putExtra("com.lanmenix.iot.common.extra.DEVICE", deviceLink);
        intent.putExtra("com.lanmenix.iot.common.extra.CONTROLLER_CLASS", controllerClassName);
        IotControllerHelper.postRemoteMessage(801, intent);
    }

    public static void startService(Context context) {
        startServiceWithSticky(context, true);
    }

    /**
     * Same pattern as IotControllerHelper.startService, but the action is RC_SERVICE and the
     * caller's context starts it.
     */
    public static void startServiceWithSticky(Context context, boolean stick) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.lanmenix.iot.action.RC_SERVICE");
        intent.putExtra("EXTRA_STICK", stick);
        context.startService(intent);
    }

    /**
     * 发送接收器指令.
     */
    public static void sendReceiverCommand(com.lanmenix.iot.common.devices.Device rec, IotFunction cmd) {
        Intent mIntent = new Intent();
        mIntent.putExtra("com.lanmenix.iot.common.extra.RECEIVER_DEVICE", rec);
        mIntent.putExtra("com.lanmenix.iot.common.extra.RECEIVER_CMD", cmd);
        IotControllerHelper.postRemoteMessage(802, mIntent);
    }

    /**
     * The cast to Serializable picks that putExtra overload, so the list passed must implement
     * Serializable, as ArrayList does. Both 802 and 803 use RECEIVER_CMD, so the id tells a single
     * function from a list.
     */
    public static void sendReceiverCommands(com.lanmenix.iot.common.devices.Device rec, List<IotFunction> cmds) {
        Intent mIntent = new Intent();
        mIntent.putExtra("com.lanmenix.iot.common.extra.RECEIVER_DEVICE", rec);
        mIntent.putExtra("com.lanmenix.iot.common.extra.RECEIVER_CMD", (Serializable) cmds);
        IotControllerHelper.postRemoteMessage(803, mIntent);
    }
}
