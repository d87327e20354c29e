package com.lanmenix.aiot.contract.camera.contract;

import com.lanmenix.aiot.contract.camera.contract.setting.ICloudPlatformSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IPictureSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IStorageSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IWarningSettingModel;
import com.lanmenix.aiot.contract.common.IThirdApiManager;

/**
 * 设备设置相关数据传递
 *
 */
public interface ICameraSettingContract extends ICloudPlatformSettingModel, IDeviceDetailModel, IPictureSettingModel,
        IStorageSettingModel, IWarningSettingModel, IThirdApiManager {
    /**
     * 格式化存储卡
     */
    @Override
    void formatStorage();
}
