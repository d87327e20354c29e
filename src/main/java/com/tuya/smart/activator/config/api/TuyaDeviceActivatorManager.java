/*
 * Static entry point for device activation. It hands out the discovery, activation and Wi-Fi
 * singletons and sets or clears the listener kept in TuyaDeviceActivatorImpl, which later receives
 * the results of the flow started here.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

public class TuyaDeviceActivatorManager {

    /**
     * 激活设备入口，设备激活成功通过ITuyaDeviceActiveListener回调通知应用
     * @param activity
     * @param roomId 房间id
     */
    public static void startDeviceActiveAction(Activity activity, long roomId) {
        // roomId is accepted but not forwarded; only the activity reaches the router.
        TuyaDeviceActivatorImpl.getInstance().startAction(activity);
    }

    /**
     * 获取发现设备服务
     */
    public static ITyDiscover getDiscoverManager() {
        return TyDeviceDiscoverImpl.getInstance();
    }

    /**
     * 获取激活服务
     */
    public static ITyActivator getActivatorManager() {
        return TyDeviceActivatorImpl.getInstance();
    }

    /**
     * 获取wifi操作服务
     */
    public static ITyWifiOperate getWifiOperateManager() {
        return TyDeviceWifiOperateImpl.getInstance();
    }

    /**
     * 激活框架回调监听
     */
    public static void setListener(ITuyaDeviceActiveListener listener) {
        // Goes to the same singleton that startAction uses, so set the listener before starting to
        // receive its events.
        TuyaDeviceActivatorImpl.getInstance().setListener(listener);
    }

    /**
     * 移除回调监听
     */
    public static void removeListener() {
        TuyaDeviceActivatorImpl.getInstance().removeListener();
    }

}
