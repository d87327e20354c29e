/*
 * Hands the band's replies and notices about an app-started workout to the listeners in
 * CallBackManager's app-exchange list, which registerAppExchangeDataCallBack fills. Each static
 * entry point is an overload chosen by its packet type. The onDeviceReply overloads reach the
 * onReplyExchange methods, and the onDeviceNotice overloads reach the onDeviceNoticeApp methods.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.AppExchangeDataIngDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataPauseDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataResumeDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStartDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStopDeviceReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopPara;

/**
 * A workout that the app started and shares with the band: the band's replies to the app's
 * start, running, pause, resume and stop packets, and its own pause, resume and stop notices.
 */
public class AppExchangeDataCallBack {

    /**
     * A listener must implement all eight methods because none has a default. Adding a packet kind
     * means adding a new method here, a matching static overload below, and an update to every
     * implementation.
     */
    public interface ICallBack {
        void onReplyExchangeDataStart(AppExchangeDataStartDeviceReplyData data);

        void onReplyExchangeDateIng(AppExchangeDataIngDeviceReplyData data);

        void onReplyExchangeDatePause(AppExchangeDataPauseDeviceReplyData data);

        void onReplyExchangeDateResume(AppExchangeDataResumeDeviceReplyData data);

        void onReplyExchangeDateStop(AppExchangeDataStopDeviceReplyData data);

        void onDeviceNoticeAppPause(DeviceNoticeAppExchangeDataPausePara data);

        void onDeviceNoticeAppResume(DeviceNoticeAppExchangeDataResumePara data);

        void onDeviceNoticeAppStop(DeviceNoticeAppExchangeDataStopPara data);
    }

    /**
     * Every entry point goes through here to the same shared list. Which thread the listeners run
     * on, and in what order, is decided by ListenerList.dispatch.
     */
    private static void dispatch(ListenerList.Event<ICallBack> event) {
        CallBackManager.getInstance().getAppExchangeDataCallBacks().dispatch(event);
    }

    /**
     * The lambda captures data, so each listener gets the same object with no copy and no null
     * check. A null reply reaches the listeners as null.
     */
    public static void onDeviceReply(final AppExchangeDataStartDeviceReplyData data) {
        dispatch(callBack -> callBack.onReplyExchangeDataStart(data));
    }

    public static void onDeviceReply(final AppExchangeDataIngDeviceReplyData data) {
        dispatch(callBack -> callBack.onReplyExchangeDateIng(data));
    }

    public static void onDeviceReply(final AppExchangeDataPauseDeviceReplyData data) {
        dispatch(callBack -> callBack.onReplyExchangeDatePause(data));
    }

    public static void onDeviceReply(final AppExchangeDataResumeDeviceReplyData data) {
        dispatch(callBack -> callBack.onReplyExchangeDateResume(data));
    }

    public static void onDeviceReply(final AppExchangeDataStopDeviceReplyData data) {
        dispatch(callBack -> callBack.onReplyExchangeDateStop(data));
    }

    public static void onDeviceNotice(final DeviceNoticeAppExchangeDataPausePara data) {
        dispatch(callBack -> callBack.onDeviceNoticeAppPause(data));
    }

    public static void onDeviceNotice(final DeviceNoticeAppExchangeDataResumePara data) {
        dispatch(callBack -> callBack.onDeviceNoticeAppResume(data));
    }

    public static void onDeviceNotice(final DeviceNoticeAppExchangeDataStopPara data) {
        dispatch(callBack -> callBack.onDeviceNoticeAppStop(data));
    }
}
