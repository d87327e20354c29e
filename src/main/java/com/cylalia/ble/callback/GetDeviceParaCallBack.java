/*
 * Passes the band's answers to parameter queries on to the listeners in CallBackManager's
 * device-para list, with one static method mirroring each interface method. Each static method
 * captures its arguments in a lambda and hands it to the private dispatch, so every answer takes
 * the same route. A null answer reaches the listeners unchanged.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.AllHealthMonitorSwitch;
import com.cylalia.ble.protocol.model.AppCentreList;
import com.cylalia.ble.protocol.model.BtA2dpHfpStatus;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.FirmwareAndBt3Version;
import com.cylalia.ble.protocol.model.MenuList;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.OtherVersionMessage;
import com.cylalia.ble.protocol.model.SupplementHealthSwitch;

/**
 * The band's answers to the app's parameter queries (JSON answers, see GetParaResponseHandler);
 * null when the band answered with an error or nothing.
 */
public class GetDeviceParaCallBack {

    /**
     * Each method takes the answer model; only the three-circle goal also takes a mac string. The
     * app centre and menu answers arrive as their nested DeviceReturnInfo types, not the outer
     * classes.
     */
    public interface ICallBack {
        void onGetSportThreeCircleGoal(CalorieAndDistanceGoal data, String mac);

        void onGetApplicationCenterList(AppCentreList.DeviceReturnInfo data);

        void onGetMenuList(MenuList.DeviceReturnInfo data);

        void onGetDoNotDisturbPara(NotDisturbPara data);

        void onGetOtherVersionMessage(OtherVersionMessage data);

        void onGetFirmwareAndBt3Version(FirmwareAndBt3Version data);

        void onGetBtA2dpHfpStatus(BtA2dpHfpStatus data);

        void onGetSupplementHealthSwitch(SupplementHealthSwitch data);

        void onGetAllHealthMonitorSwitch(AllHealthMonitorSwitch data);
    }

    /**
     * The single place that chooses the list, so every static method below reaches the same
     * listeners. Thread and order of delivery are up to ListenerList.dispatch.
     */
    private static void dispatch(ListenerList.Event<ICallBack> event) {
        CallBackManager.getInstance().getGetDeviceParaCallBacks().dispatch(event);
    }

    /**
     * Both arguments are captured together, so each listener sees the same goal and mac pair;
     * neither is checked or changed here.
     */
    public static void onGetSportThreeCircleGoal(final CalorieAndDistanceGoal data, final String mac) {
        dispatch(callBack -> callBack.onGetSportThreeCircleGoal(data, mac));
    }

    public static void onGetApplicationCenterList(final AppCentreList.DeviceReturnInfo data) {
        dispatch(callBack -> callBack.onGetApplicationCenterList(data));
    }

    public static void onGetMenuList(final MenuList.DeviceReturnInfo data) {
        dispatch(callBack -> callBack.onGetMenuList(data));
    }

    public static void onGetDoNotDisturbPara(final NotDisturbPara data) {
        dispatch(callBack -> callBack.onGetDoNotDisturbPara(data));
    }

    public static void onGetOtherVersionMessage(final OtherVersionMessage data) {
        dispatch(callBack -> callBack.onGetOtherVersionMessage(data));
    }

    public static void onGetFirmwareAndBt3Version(final FirmwareAndBt3Version data) {
        dispatch(callBack -> callBack.onGetFirmwareAndBt3Version(data));
    }

    public static void onGetBtA2dpHfpStatus(final BtA2dpHfpStatus data) {
        dispatch(callBack -> callBack.onGetBtA2dpHfpStatus(data));
    }

    public static void onGetSupplementHealthSwitch(final SupplementHealthSwitch data) {
        dispatch(callBack -> callBack.onGetSupplementHealthSwitch(data));
    }

    /**
     * Adding a parameter answer takes three steps, since ICallBack has no default methods: add an
     * interface method, add a static method here, and update every listener implementation.
     */
    public static void onGetAllHealthMonitorSwitch(final AllHealthMonitorSwitch data) {
        dispatch(callBack -> callBack.onGetAllHealthMonitorSwitch(data));
    }
}
