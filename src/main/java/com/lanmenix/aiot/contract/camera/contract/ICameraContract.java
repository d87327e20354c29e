/*
 * Camera entry point. For each Device it gives the camera model, child and shared devices, a view
 * controller, a settings contract, an alarm handler and a render view, and it inherits
 * data-observation and common-manager contracts. createRenderView's type parameter is bounded by
 * both View and IDecryptImageView, so the caller gets one object usable as either without casting.
 */
package com.lanmenix.aiot.contract.camera.contract;

import android.content.Context;
import android.view.View;

import com.lanmenix.aiot.contract.camera.alarm.IAlarmMessageHandler;
import com.lanmenix.aiot.contract.camera.contract.setting.IDataObserverModel;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.aiot.contract.camera.widget.IDecryptImageView;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface ICameraContract extends IDataObserverModel, IAIotCommonManager {
    SmartCameraDevice getCameraDevice(Device device);

    /**
     * SdkCamera View 的控制管理类
     */
    IMonitorCameraViewController getViewController(Device device);

    /**
     * 子设备列表（监控 + 传感器）
     */
    List<SmartCameraDevice> getCameraDevices(Device device);

    ICameraSettingContract getSettingContract(Device device);

    <T extends View & IDecryptImageView> T createRenderView(Context context, Device device);

    IAlarmMessageHandler getAlarmMessageHandler(Device device);

    List<SmartCameraDevice> getSharedCameraDevices(Device device);
}
