package com.lanmenix.aiot.contract.outlet.contract;

import com.lanmenix.aiot.contract.outlet.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.share.IDeviceShareManager;

/**
 * Outlet operations keyed by Device. getDeviceShareManager has the same signature as in
 * IDeviceDetailModel, so a class implementing both needs only one method.
 */
public interface IOutletModel {
    /**
     * 获取设备的路数
     */
    int getChannelCount(Device device);

    /**
     * 输出插头选中通道
     *
     * @param device         设备
     * @param ch             通道
     * @param resultCallback 成功或异常
     */
    void setRelayChannel(Device device, int ch, IResultCallback resultCallback);

    /**
     * 注册设备状态监听
     *
     * @param device   设备
     * @param listener 状态监听回调
     */
    void registerStatusListener(Device device, IDevStatusListener listener);

    /**
     * 设置设备状态
     *
     * @param device                 设备
     * @param relayStatysType        设备状态
     * @param iResultCallbackForJSON 成功失败回调
     */
    void setRelayStatus(Device device, ContractConstantData.RelayStatysType relayStatysType, IResultCallback iResultCallbackForJSON);

    /**
     * 获取设备状态
     */
    ContractConstantData.RelayStatysType getRelayStatus(Device device);

    /**
     * 获取设备开关状态
     */
    boolean isRelayOn(Device device);

    /**
     * 获取设备共享管理器
     */
    IDeviceShareManager getDeviceShareManager(Device device);
}
