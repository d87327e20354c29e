/*
 * Turns remote-controller requests into Intents and hands them to EventBus inside RemoteMessage
 * objects, each kind of request with its own numeric id. Each builder scopes the intent to this
 * app's package and picks an action string. It attaches devices, configs or a command under the
 * extra keys receiver_device, controller_device and data_cmd. Only the service starter goes to the
 * system directly, calling startService with a stick flag on the application context.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.content.Intent;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;

/**
 * 遥控器Helper.
 */
public class IotControllerHelper {

    public static boolean isValidControllerName(String clzName) {
        return false;
    }

    /**
     * Posts the config under id 804; registerControllerWithExtra builds the same intent but posts
     * it under 804001, so only the id tells a subscriber which variant it got.
     */
    public static void registerController(IotControllerConfig configs) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_REGISTER");
        mIntent.putExtra("receiver_device", configs);
        postRemoteMessage(804, mIntent);
    }

    public static void registerControllerWithExtra(IotControllerConfig configs) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_REGISTER");
        mIntent.putExtra("receiver_device", configs);
        postRemoteMessage(804001, mIntent);
    }

    /**
     * Unlike unregisterSpecifiedController, which uses id 812, this passes only the device and no
     * controller device.
     */
    public static void unregisterController(Device device) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_UNREGISTER");
        mIntent.putExtra("receiver_device", device);
        postRemoteMessage(805, mIntent);
    }

    public static void unregisterSpecifiedController(Device device, Device controllerDevice) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_UNREGISTER_SPECIFIED_REMOTE_CONTROLLER");
        mIntent.putExtra("receiver_device", device);
        mIntent.putExtra("controller_device", controllerDevice);
        postRemoteMessage(812, mIntent);
    }

    /**
     * Carries the controller device, the device it acts on and the function to apply, posted as id
     * 806.
     */
    public static void sendControlCommand(Device controllerDevice, Device receiver, IotFunction functionObject) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_CONTROL");
        mIntent.putExtra("controller_device", controllerDevice);
        mIntent.putExtra("receiver_device", receiver);
        mIntent.putExtra("data_cmd", functionObject);
        postRemoteMessage(806, mIntent);
    }

    public static void requestControllerConfigs(Device device) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_CONFIGS");
        mIntent.putExtra("controller_device", device);
        postRemoteMessage(807, mIntent);
    }

    public static void startServiceDefault() {
        startService(true);
    }

    /**
     * The flag travels as the EXTRA_STICK boolean; the service is started from LibApp's context,
     * so callers need no context of their own.
     */
    public static void startService(boolean stick) {
        Intent mIntent = new Intent();
        mIntent.setPackage(LibApp.getContext().getPackageName());
        mIntent.setAction("com.lanmenix.iot.action.RC_IOT_SERVICE");
        mIntent.putExtra("EXTRA_STICK", stick);
        LibApp.getContext().startService(mIntent);
    }

    /**
     * True only for CAMERA, LAMP, SMART_OUTLET, AC_CONTROL and HEADSET; any other type, or null,
     * gives false.
     */
    public static boolean isSupportedDeviceType(DeviceType type) {
        return DeviceType.CAMERA == type
                || DeviceType.LAMP == type
                || DeviceType.SMART_OUTLET == type
                || DeviceType.AC_CONTROL == type
                || DeviceType.HEADSET == type;
    }

    /**
     * @Desc 向EventBus发送RemoteMessage.
     * @see RemoteMessage
     */
    public static void postRemoteMessage(int msgId, Intent mIntent) {
        // Every builder here and in RemoteControllerHelper funnels through this call; the intent
        // rides inside the message and is not itself sent to the system.
        RemoteMessage remoteMessage = new RemoteMessage(msgId, mIntent);
        EventBusHelper.post(remoteMessage);
    }
}
