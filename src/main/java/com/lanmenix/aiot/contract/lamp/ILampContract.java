package com.lanmenix.aiot.contract.lamp;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.lamp.bean.LampDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceController;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer;
import com.lanmenix.aiot.contract.lamp.ota.IOtaUpgradeAndRename;
import com.lanmenix.iot.common.devices.Device;

/**
 * 首页灯具管理
 */
public interface ILampContract<D extends Device> extends IAIotCommonManager {

    /**
     * 根据设备 字 deviceBean 获取 灯具的Bean
     * @param deviceBean 设备
     * @param subDeviceId 子设备id，如果本身就是子设备，请传 null
     * @return
     */
    LampDevice getLampDevice(Device deviceBean, String subDeviceId);

    /**
     * 根据设备 字 deviceBean 和 groupId 获取 灯具组的Bean
     *
     * @param deviceBean
     * @param groupId
     * @return {@link LampGroupDevice}代表的是灯具组的Bean
     */
    LampGroupDevice getLampGroupDevice(Device deviceBean, long groupId);

    /**
     * 根据设备 字 deviceBean 返回 灯具的操作接口 {@link ILampDeviceController}
     *
     * @param deviceBean 设备
     * @return
     */
    ILampDeviceController getDeviceController(D deviceBean);

    /**
     * 根据设备 字 deviceBean 返回 灯具的OTA升级操作接口 {@link IOtaUpgradeAndRename}
     *
     * @param deviceBean 设备
     * @return
     */
    IOtaUpgradeAndRename getOtaUpgrader(D deviceBean);

    /**
     * 根据设备 字 deviceBean 返回 灯具组的操作接口 {@link com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer}
     *
     * @param deviceBean 设备
     * @return
     */
    ILampGroupPerformer getGroupPerformer(D deviceBean);


    /**
     * 获取设备名称
     *
     * @param deviceBean
     * @return
     */
    String getDeviceName(Device deviceBean);

    /**
     * @param deviceBean
     * @return 获取图片URL
     */
    String getDeviceIconUrl(Device deviceBean);

    /**
     * @param deviceBean
     * @return 判断是否支持该设备
     */
    public boolean isDeviceSupported2(Device deviceBean);


    /***
     * 执行任务使用的指令
     */
    interface SceneTask {
    }

    /**
     * 状态
     */
    interface StatiId {
    }
}
