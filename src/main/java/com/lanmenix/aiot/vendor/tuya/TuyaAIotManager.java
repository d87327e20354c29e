/*
 * Tuya vendor implementation of AIotManager, exposed as an ARouter provider. Each operation is
 * handed to a Tuya-side singleton: config, share handler, network configurator, command sender,
 * group manager, or a per-type controller. Network configuration and command sending take
 * positional varargs, which are cast to fixed types by index, so callers must pass them in exactly
 * that order. isSupportedDevice returns false for every device.
 */
package com.lanmenix.aiot.vendor.tuya;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.common.AIotManager;
import com.lanmenix.aiot.contract.common.DeviceConfig;
import com.lanmenix.aiot.contract.common.timer.DeviceController;
import com.lanmenix.aiot.vendor.tuya.camera.CameraController;
import com.lanmenix.aiot.vendor.tuya.common.TuyaCommandSender;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceConfig;
import com.lanmenix.aiot.vendor.tuya.common.TuyaGroupManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaNetworkConfigurator;
import com.lanmenix.aiot.vendor.tuya.common.TuyaShareHandler;
import com.lanmenix.aiot.vendor.tuya.common.device.TuyaDeviceProvider;
import com.lanmenix.aiot.vendor.tuya.lamp.LampController;
import com.lanmenix.aiot.vendor.tuya.outlet.OutletController;
import com.lanmenix.iot.common.callback.DeviceConfigListener;
import com.lanmenix.iot.common.callback.SendListener;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.share.ShareHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaAIotManager implements IProvider, AIotManager {

    @Override
    public void init(Context context) {

    }

    @Override
    public DeviceConfig getDeviceConfig(Device device) {
        // The device argument is ignored; every device gets the same config singleton.
        return TuyaDeviceConfig.getInstance();
    }

    @Override
    public DeviceController getDeviceController(Device device) {
        // A null device throws NullPointerException here. Types other than camera, outlet and lamp
        // end up returning null, so callers must check the result.
        switch (device.getDeviceType()) {
            case CAMERA:
                return CameraController.getInstance();
            case SMART_OUTLET:
                return OutletController.getInstance();
            case LAMP:
                return LampController.getInstance();
            default:
        }
        return null;
    }


    @Override
    public ShareHandler getShareHandler(Device device) {
        return TuyaShareHandler.getInstance();
    }

    @Override
    public void startConfigNetwork(Device device, DeviceConfigListener deviceConfigListener, Object... params) {
        // params must hold at least three entries: two AccessPoint values and a Boolean. A shorter
        // array throws ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and
        // a null third entry fails on unboxing.
        TuyaNetworkConfigurator.getInstance().startConfig((AccessPoint) params[0], (AccessPoint) params[1], (boolean)params[2], deviceConfigListener);
    }

    @Override
    public void startSwitchNetwork(Device device, DeviceConfigListener deviceConfigListener, Object... params) {
        // Same positional contract as configuration, but only the two AccessPoint entries are
        // read.
        TuyaNetworkConfigurator.getInstance().startSwitch((AccessPoint) params[0], (AccessPoint) params[1], deviceConfigListener);
    }

    @Override
    public void cancelConfig(Device device) {
        // The device is ignored; whatever run the shared configurator is performing is cancelled.
        TuyaNetworkConfigurator.getInstance().cancelConfig();
    }

    @Override
    public void renameDevice(Device device, String deviceName, SportSortCallback rvAdapter) {
        // Groups are renamed through the group manager and never reach the single-device lookup
        // below.
        if (device.isGroup()) {
            TuyaGroupManager.getInstance().renameGroup(device, deviceName, rvAdapter);
            return;
        }
        ITuyaDevice mDevice = TuyaDeviceProvider.getTuyaDevice(device);
        // When no Tuya device can be resolved, the callback is told "-1" with a fixed message and
        // no request is sent.
        if (mDevice == null) {
            if (rvAdapter != null) rvAdapter.onFail("-1", "device_bean_error");
            Logger.error("resetDeviceName fail tuyaDevice is null ,   , device = " + device.getMac(), LogTag.DEVICE);
            return;
        }
        // The rename result arrives asynchronously, and each branch checks that the callback is
        // not null before using it.
        mDevice.renameDevice(deviceName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger.error("resetDeviceName fail , code = " + code + " , error = " + error + " , device = " + device.getMac(), LogTag.DEVICE);
                if (rvAdapter != null) rvAdapter.onFail(code, error);
            }

            @Override
            public void onSuccess() {
                if (rvAdapter != null) rvAdapter.onSuccess();
            }
        });

    }

    @Override
    public void sendCommand(Device device, SendListener sendListener, Object... params) {
        // params[0] is the action and params[1] the dps payload, both cast to String; the device
        // is addressed by its device id.
        String action = (String) params[0];
        String dps = (String) params[1];
        TuyaCommandSender.getInstance().sendCommand(action, dps, device.getDeviceId(), sendListener);
    }

    @Override
    public boolean isSupportedDevice(Device device) {
        return false;
    }


}
