/*
 * Adapts camera devices to the shared manager base, delegating connection checks and unbinding to
 * the vendor manager AIotManager resolves for each device. Connection checks feed
 * IotCameraManager: each check on a device that is not shared registers it there as connected or
 * disconnected, and a successful unbind unregisters it. A single eagerly created instance is
 * exposed, though the constructor stays public.
 */
package com.lanmenix.aiot.manager.camera;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.widgets.CircleView;

public class CameraManager extends AIotBaseManager {
    private static CameraManager instance = new CameraManager();

    public CameraManager() {
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Besides answering, stamps the device as CAMERA when its name maps to that type, so later
     * type checks on the same object see it.
     */
    public static boolean adjustDeviceType(Device device) {
        if (IotVendorManager.getDeviceType(device.getName()) == DeviceType.CAMERA) {
            device.setDeviceType(DeviceType.CAMERA);
            return true;
        }
        return false;
    }

    @Override
    public boolean connectDevice(Device device, IConnectCallback connectCallback) {
        // Returns true regardless of the connection outcome; connectCallback is only handed on to
        // listenStatus.
        listenStatus(device, connectCallback);
        return true;
    }

    @Override
    public void init(String liveNetInfo, Context context) {
    }

    @Override
    public void getAlertMessageList(Device device, long startTime, long endTime) {
        IAIotCommonManager baseManager = getSubManager(device);
        if (baseManager != null) {
            baseManager.getAlertMessageList(device, startTime, endTime);
        }
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        // The resolved manager is cast to BaseDeviceManager; a device with no manager is reported
        // as disconnected and is not registered anywhere.
        BaseDeviceManager baseManager = (BaseDeviceManager) AIotManager.resolveManager(device);
        if (baseManager != null) {
            boolean bfMac = baseManager.isDeviceConnected(device);
            startNotifyAllServiceIfNeeded();
            // Shared devices are not registered with IotCameraManager in either state; for other
            // devices a connected result calls register and a disconnected one calls
            // registerDisconnect.
            if (!getDeviceShareManager(device).isShared(device)) {
                if (bfMac) {
                    IotCameraManager.getInstance().register(device);
                } else {
                    IotCameraManager.getInstance().registerDisconnect(device);
                }
            }

            return bfMac;
        }
        return false;
    }

    @Override
    public void disconnectDevice2(Device device, final IUnbindCallback unbindCallback) {
        BaseDeviceManager baseManager = (BaseDeviceManager) AIotManager.resolveManager(device);
        if (baseManager != null) {
            // The wrapper notifies the caller first and unregisters from IotCameraManager only on
            // success; with no resolved manager neither callback ever runs.
            baseManager.disconnectDevice2(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindSuccess(device);
                    }
                    IotCameraManager.getInstance().unregister(device);
                }

                @Override
                public void onUnbindFailed(Device device) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindFailed(device);
                    }
                }
            });
        }
    }

    @Override
    public BaseDeviceManager<Device> setContext(Context context) {
        // The given context is not stored; the same instance is returned for chaining.
        return this;
    }

    @Override
    public void setDeviceStatus(Device device, CircleView circleView, View imageView, TextView disconnectText) {
        super.setDeviceStatus(device, circleView, imageView, disconnectText);
        // Runs after the base call, so the power-state text is what disconnectText shows when this
        // method returns.
        if (isDevicePowerOn(device)) {
            disconnectText.setText(com.lanmenix.iot.common.R.string.realme_common_device_working);
        } else {
            disconnectText.setText(com.lanmenix.iot.common.R.string.realme_common_device_closed);
        }
    }
}
