package com.lanmenix.iot.headset.contract.callback;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.data.callback.BaseCallbackData;

/**
 * 数据接收结果接口回调
 */
public interface IDataCallBack {
    /**
     * 数据接口结果回调
     * @param baseCallbackData
     */
    void onDataReceived(Device device, BaseCallbackData baseCallbackData);
}
