package com.lanmenix.link.sport.modules.sport.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;
import com.cylalia.ble.protocol.model.BasicInfo;

/**
 * <p>Desc: 回调 </p>
 */
public interface ISportOutDoorView extends IBaseView {

    /**
     * 获取设备电量成功
     * @param basicInfo 获取
     */
    void getDeviceEnerageSuccess(final BasicInfo basicInfo);

    /**
     * 获取设备电量失败
     * @param error 错误
     */
    void getDeviceEnerageFailed(AGException error);

    /**
     * 运动数据错误
     */
    void getSportItemDataFailed(AGException error);

    /**
     * 蓝牙连接成功
     * @param success 是否成功
     */
    void bleConnectSuccess(boolean success);

    /**
     * 蓝牙连接失败
     */
    void bleConnectFailed();

    /**
     * 蓝牙连接中
     */
    void bleConnecting();

    /**
     * 蓝牙未连接
     */
    void bleUnConnect();

    /**
     * 更新设备状态
     * @param statusSummery 状态摘要
     */
    void updateDeviceStatus(String statusSummery);
}
