/*
 * Holds one app-wide activation listener and forwards activation events to it. startAction opens
 * the "config_device" route, and each notify method does nothing while no listener is set.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;

import java.util.List;

public class TuyaDeviceActivatorImpl {

    /**
     * 激活设备回调
     */
    private ITuyaDeviceActiveListener listener;

    public static TuyaDeviceActivatorImpl getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Package-private, reached through TuyaDeviceActivatorManager; it only opens the route and
     * passes no other data.
     */
    void startAction(Activity activity) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity,"config_device"));
    }

    /**
     * 用户添加设备成功，回调此方法
     */
    public void activeDeviceSuccess(List<String> devIds) {
        if(listener != null) {
            listener.onDevicesAdd(devIds);
        }
    }

    /**
     * 通知监听刷新房间信息
     */
    public void refreshRoomData() {
        if(listener != null) {
            listener.onRoomDataUpdate();
        }
    }

    /**
     * 跳转到设备面板
     */
    public void openDevicePanel(String devId) {
        if(listener != null) {
            listener.onOpenDevicePanel(devId);
        }
    }

    /**
     * Replaces any earlier listener, so only one receives events at a time.
     */
    public void setListener(ITuyaDeviceActiveListener listener) {
        this.listener = listener;
    }

    /**
     * 移除回调监听
     */
    public void removeListener() {
        this.listener = null;
    }

    /**
     * Holder class: the instance is created on first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonClassInstance {
        private static final TuyaDeviceActivatorImpl instance = new TuyaDeviceActivatorImpl();
    }
}
