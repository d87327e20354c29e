/*
 * Callbacks a home screen view implements to receive results: main data and goal info (success or
 * failure), device and battery info, device data sync progress and outcome, Bluetooth connection
 * states, a found OTA device, live data, refresh tips and removal of a bind card item. It also
 * inherits every callback declared in IUpdateDfuView.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.vo.DongHaMainDataVO;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBatteryInfo;
import com.lanmenix.link.sport.modules.coolplay.mvp.IUpdateDfuView;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.LiveData;

public interface IHomeView extends IUpdateDfuView {

    void synDeviceConfig();

    void getMainDataSuccess(DongHaMainDataVO mainDataVO);

    void getMainDataFailed(AGException ex);

    void getDeviceBraceletInfo(DeviceBaseInfo deviceBaseInfo);

    void getDeviceBatteryInfo(DeviceBatteryInfo batteryInfo);

    void sysDeviceDataSuccess();

    void sysDeviceDataPropress(int deviceDataPropress);

    void sysDeviceDataFailed();

    void getGoalInfoSuccess(GoalDomain goalDomain);

    void getGoalInfoFailed(AGException ex);

    void setRefreshTips(final boolean isShow, final String tips);

    void bleConnecting();

    void bleConnectSuccess(boolean isTryConnect);

    void bleUnConnect();

    void bleConnectFailed();

    void findOtaDevice(BLEDevice otaDevice);


    void onGetLiveData(LiveData liveData);

    void removeBindCardTagItem();
}
