/*
 * Supplies empty handlers for the AppExchangeDataCallBack events, so a subclass overrides only the
 * events it needs. The events come in two groups: notices the device sends to stop, pause or
 * resume the exchange, and the device's replies to the app's own start, in-progress, pause, resume
 * and stop commands. None of them is acted on here.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.cylalia.ble.callback.AppExchangeDataCallBack;
import com.cylalia.ble.protocol.model.AppExchangeDataIngDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataPauseDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataResumeDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStartDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStopDeviceReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopPara;

public   class BaseAppExchangeDataCallBack implements AppExchangeDataCallBack.ICallBack {


    /**
     * Device-initiated notices begin here and run through resume.
     */
    @Override
    public void onDeviceNoticeAppStop(DeviceNoticeAppExchangeDataStopPara deviceNoticeAppExchangeDataStopPara) {

    }

    @Override
    public void onDeviceNoticeAppPause(DeviceNoticeAppExchangeDataPausePara deviceNoticeAppExchangeDataPausePara) {

    }

    @Override
    public void onDeviceNoticeAppResume(DeviceNoticeAppExchangeDataResumePara deviceNoticeAppExchangeDataResumePara) {

    }

    /**
     * Replies to app-sent commands. The "Date" spelling in the names that follow is the
     * interface's own, and it must match for these to override.
     */
    @Override
    public void onReplyExchangeDataStart(AppExchangeDataStartDeviceReplyData appExchangeDataStartDeviceReplyData) {

    }

    @Override
    public void onReplyExchangeDateIng(AppExchangeDataIngDeviceReplyData appExchangeDataIngDeviceReplyData) {

    }

    @Override
    public void onReplyExchangeDatePause(AppExchangeDataPauseDeviceReplyData appExchangeDataIngDeviceReplyData) {

    }

    @Override
    public void onReplyExchangeDateResume(AppExchangeDataResumeDeviceReplyData appExchangeDataResumeDeviceReplyData) {

    }

    @Override
    public void onReplyExchangeDateStop(AppExchangeDataStopDeviceReplyData appExchangeDataStopDeviceReplyData) {

    }

}
