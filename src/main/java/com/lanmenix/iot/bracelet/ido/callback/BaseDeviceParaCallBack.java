/*
 * Implements the device-parameter query callback with every handler empty, so a subclass or
 * anonymous instance can override only the replies it waits for. Each handler gets one parsed
 * reply model from the BLE library; nothing is stored, logged or forwarded here, so a reply with
 * no override is dropped.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.callback.GetDeviceParaCallBack;
import com.cylalia.ble.protocol.model.AllHealthMonitorSwitch;
import com.cylalia.ble.protocol.model.AppCentreList;
import com.cylalia.ble.protocol.model.BtA2dpHfpStatus;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.FirmwareAndBt3Version;
import com.cylalia.ble.protocol.model.MenuList;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.OtherVersionMessage;
import com.cylalia.ble.protocol.model.SupplementHealthSwitch;

public class BaseDeviceParaCallBack implements GetDeviceParaCallBack.ICallBack {
    /**
     * Only this handler gets a mac string next to its data; the other replies arrive as the model
     * alone.
     */
    @Override
    public void onGetSportThreeCircleGoal(CalorieAndDistanceGoal data, String mac) {

    }

    @Override
    public void onGetApplicationCenterList(AppCentreList.DeviceReturnInfo data) {

    }

    @Override
    public void onGetMenuList(MenuList.DeviceReturnInfo data) {

    }

    @Override
    public void onGetDoNotDisturbPara(NotDisturbPara data) {

    }

    @Override
    public void onGetOtherVersionMessage(OtherVersionMessage data) {

    }

    @Override
    public void onGetFirmwareAndBt3Version(FirmwareAndBt3Version data) {

    }

    @Override
    public void onGetBtA2dpHfpStatus(BtA2dpHfpStatus data) {

    }

    @Override
    public void onGetSupplementHealthSwitch(SupplementHealthSwitch data) {

    }

    /**
     * Left empty like the rest; an override must handle the switch model itself.
     */
    @Override
    public void onGetAllHealthMonitorSwitch(AllHealthMonitorSwitch data) {
    }

}
