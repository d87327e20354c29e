package com.lanmenix.aiot.vendor.tuya.camera;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a classification list into CameraAlarmMessage entries that hold only the describe text, in
 * picPath. Both outcomes are reported through handler.callBack.onAlarmsDeleted.
 */
class AlarmMessageHandler$2 implements Business.ResultListener<ArrayList<CameraMessageClassifyBean>> {
    AlarmMessageHandler handler;

    @Override
    public void onFailure(BusinessResponse arg0, ArrayList<CameraMessageClassifyBean> arg1, String arg2) {
        // handler must be assigned before the request completes, or this line throws.
        if (handler.callBack == null) {
            return;
        }
        CameraResponseInfo<List<CameraAlarmMessage>> messageInfo = new CameraResponseInfo<>();
        messageInfo.setCode(-1);
        messageInfo.setMessage(arg2);
        handler.callBack.onAlarmsDeleted(messageInfo);
    }

    @Override
    public void onSuccess(BusinessResponse arg0, ArrayList<CameraMessageClassifyBean> arg1, String arg2) {
        if (handler.callBack == null) {
            return;
        }
        List<CameraAlarmMessage> list = new ArrayList<>();
        // A null or empty list gives an empty result, which is still reported as a success.
        if (arg1 != null && arg1.size() > 0) {
            for (CameraMessageClassifyBean bean: arg1) {
                CameraAlarmMessage alarmMessage = new CameraAlarmMessage();
                alarmMessage.setPicPath(bean.getDescribe());
                list.add(alarmMessage);
            }
        }
        CameraResponseInfo<List<CameraAlarmMessage>> messageInfo = new CameraResponseInfo<>();
        messageInfo.setData(list);
        handler.callBack.onAlarmsDeleted(messageInfo);
    }
}
