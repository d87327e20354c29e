/*
 * Relays the band's own workout packets to the listeners in CallBackManager's device-exchange
 * list. There is one onDeviceExchangeData overload per packet type, so the argument's declared
 * class picks the listener method. That list has no register pair in CallBackManager, so listeners
 * join through getDeviceExchangeDataCallBacks().
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.DeviceExchangeDataIngPara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataStartPara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataStopPara;

/**
 * A workout that the band started and shares with the app: the band's start, running, stop,
 * pause and resume packets.
 */
public class DeviceExchangeDataCallBack {

    /**
     * Only the band's own workout packets come through here. The app-started workout and the
     * band's notices about it go through AppExchangeDataCallBack.
     */
    public interface ICallBack {
        void onDeviceExchangeDataStart(DeviceExchangeDataStartPara data);

        void onDeviceExchangeDataIng(DeviceExchangeDataIngPara data);

        void onDeviceExchangeDataStop(DeviceExchangeDataStopPara data);

        void onDeviceExchangeDataPause(DeviceExchangeDataPausePara data);

        void onDeviceExchangeDataResume(DeviceExchangeDataResumePara data);
    }

    /**
     * All five overloads share this single route. Each lambda hands its packet object to the
     * listeners as is, null included.
     */
    private static void dispatch(ListenerList.Event<ICallBack> event) {
        CallBackManager.getInstance().getDeviceExchangeDataCallBacks().dispatch(event);
    }

    public static void onDeviceExchangeData(final DeviceExchangeDataStartPara data) {
        dispatch(callBack -> callBack.onDeviceExchangeDataStart(data));
    }

    public static void onDeviceExchangeData(final DeviceExchangeDataIngPara data) {
        dispatch(callBack -> callBack.onDeviceExchangeDataIng(data));
    }

    public static void onDeviceExchangeData(final DeviceExchangeDataStopPara data) {
        dispatch(callBack -> callBack.onDeviceExchangeDataStop(data));
    }

    public static void onDeviceExchangeData(final DeviceExchangeDataPausePara data) {
        dispatch(callBack -> callBack.onDeviceExchangeDataPause(data));
    }

    public static void onDeviceExchangeData(final DeviceExchangeDataResumePara data) {
        dispatch(callBack -> callBack.onDeviceExchangeDataResume(data));
    }
}
