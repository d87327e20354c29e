/*
 * Connects the camera alarm contract to the Tuya IPC message services. It asks which entries a
 * month has, fetches an alarm list and turns each supported message into a CameraAlarmMessage, and
 * deletes alarms by id. All results and failures go to the one callback stored by setCallBack, and
 * each is dropped when that callback is null. Service failures are reported with code -1 and the
 * service message. The two static helpers filter and classify message codes, and the home status
 * manager uses them too.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.alarm.IAlarmMessageHandler;
import com.lanmenix.aiot.contract.camera.alarm.ICameraAlarmCallBack;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.utils.chaos.TimeZoneUtils;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AlarmMessageHandler implements IAlarmMessageHandler {
    /**
     * Read when each response arrives, not when the request is sent, so replacing it while a
     * request is in flight sends that result to the new callback.
     */
    ICameraAlarmCallBack callBack;

    @Override
    public void setCallBack(ICameraAlarmCallBack alarmCallBack) {
        this.callBack = alarmCallBack;
    }

    @Override
    public void queryAlarmsByMonth(String deviceId, int year, int month) {
        // The request body is serialized with Gson: the device id as msgSrcId, the default time
        // zone run through the SDK helper, and year and month joined with a dash, unpadded, so
        // month 5 is written as 5.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("msgSrcId", deviceId);
        requestMap.put("timeZone", TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()));
        requestMap.put("month", year + "-" + month);
        String requestInfo = GsonUtil.toJson(requestMap);
        CameraMessageBusiness business = new CameraMessageBusiness();
        Business.ResultListener<JSONArray> listener = new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                if (callBack == null) {
                    return;
                }
                CameraResponseInfo<List<Integer>> info = new CameraResponseInfo<>();
                info.setCode(-1);
                info.setMessage(s);
                // Year and month are passed back with the result so the caller can tell which
                // month this reply belongs to.
                callBack.onAlarmIdsResult(year, month, info);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                if (callBack == null) {
                    return;
                }
                // The array goes through a JSON string so fastjson converts each element to
                // Integer; the list holds whatever numbers the service returned.
                List<Integer> list = JSONArray.parseArray(JSON.toJSONString(jsonArray), Integer.class);
                CameraResponseInfo<List<Integer>> info = new CameraResponseInfo<>();
                info.setData(list);
                callBack.onAlarmIdsResult(year, month, info);
            }
        };
        // Returns at once; the listener fires later with the outcome.
        business.queryAlarmDetectionDaysByMonth(requestInfo, listener);
    }

    @Override
    public void queryAlarms(String queryInfo) {
        CameraMessageBusiness cameraMessageBusiness = new CameraMessageBusiness();
        cameraMessageBusiness.getAlarmDetectionMessageList(queryInfo, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse arg0, JSONObject arg1, String arg2) {
                // Failures are logged even when no callback is set.
                LogUtil.debugCallerAndSave("getMessageList fail " + arg2,LogPath.tuyaDir);
                if (callBack == null) {
                    return;
                }
                CameraResponseInfo<List<CameraAlarmMessage>> messageInfo = new CameraResponseInfo<>();
                messageInfo.setCode(-1);
                messageInfo.setMessage(arg2);
                callBack.onAlarmsResult(messageInfo);
            }

            @Override
            public void onSuccess(BusinessResponse arg0, JSONObject arg1, String arg2) {
                LogUtil.debugCallerAndSave("getMessageList onSuccess " + arg2, LogPath.tuyaDir);
                if (callBack == null) {
                    return;
                }
                String datas = "";
                List<CameraMessageBean> beans = null;
                try {
                    // A null response object also ends in the catch, so a success with no body
                    // reports an error.
                    datas = arg1.getString("datas");
                    // A missing datas key gives null text, for which parseArray returns null; that
                    // reaches the loop as null beans and ends in an empty list, not an error.
                    beans = JSONArray.parseArray(datas, CameraMessageBean.class);
                } catch (Exception e) {
                    // unparseable data is reported as an error
                    CameraResponseInfo<List<CameraAlarmMessage>> errorInfo = new CameraResponseInfo<>();
                    errorInfo.setCode(-1);
                    errorInfo.setMessage(arg2);
                    callBack.onAlarmsResult(errorInfo);
                    return;
                }

                // Built even when beans is null or empty, so a successful reply always carries a
                // non-null list.
                List<CameraAlarmMessage> list = new ArrayList<>();
                if (beans != null && beans.size() > 0) {
                    for (CameraMessageBean bean: beans) {
                        CameraAlarmMessage alarmMessage = new CameraAlarmMessage();
                        // Messages whose code is outside the supported set are skipped, so the
                        // result can be shorter than the response.
                        if (isUnsupportedMessage(bean)) {
                            continue;
                        }
                        String type = mapMsgCodeToType(bean.getMsgCode());
                        alarmMessage.setId(bean.getId());
                        // The raw attachPics string is kept as picUrl, while applyAttachPics below
                        // splits it into the video fields.
                        alarmMessage.setPicUrl(bean.getAttachPics());
                        alarmMessage.setAlarmType(type);
                        alarmMessage.setThumbnailPath(alarmMessage.getThumbnailUrl());
                        alarmMessage.setId(alarmMessage.getId());
                        // The alarm screens read the category back through getThumbnailUrl.
                        alarmMessage.setThumbnailUrl(type);
                        // Stored in the service's own time unit; the home status path multiplies
                        // the same field by 1000L instead.
                        alarmMessage.setTime((int) bean.getTime());
                        applyAttachPics(alarmMessage, bean);
                        list.add(alarmMessage);
                    }
                    // The size is logged only when the response had messages.
                    LogUtil.debugCallerAndSave("getMessageList onSuccess size " + list.size(),LogPath.tuyaDir);
                }
                CameraResponseInfo<List<CameraAlarmMessage>> messageInfo = new CameraResponseInfo<>();
                messageInfo.setData(list);
                callBack.onAlarmsResult(messageInfo);
            }
        });
    }

    @Override
    public void deleteAlarms(final List<CameraAlarmMessage> alarms) {
        // A null list fails at once with code -1 through onError; an empty list is not caught here
        // and goes to the SDK with no ids.
        if (alarms == null) {
            if (callBack != null) {
                callBack.onError(-1, "msg is null");
            }
            LogUtil.debugCallerAndSave("delete msg is null",LogPath.tuyaDir);
            return;
        }
        // A missing SDK message service is reported the same way as a null list.
        ITuyaIPCMsg messageInstance = TuyaIPCSdk.getMessage();
        if (messageInstance == null) {
            if (callBack != null) {
                callBack.onError(-1, "message is null");
            }
            LogUtil.debugCallerAndSave("message is null",LogPath.tuyaDir);
            return;
        }
        ITYCameraMessage cameraMessage = messageInstance.createCameraMessage();
        List<String> ids = new ArrayList<>();
        // Only the ids are sent, in list order, and duplicates are passed as they are.
        for (CameraAlarmMessage alarm : alarms) {
            ids.add(alarm.getId());
        }
        cameraMessage.deleteMotionMessageList(ids, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callBack == null) {
                    return;
                }
                LogUtil.debugCallerAndSave("delete msg list result " + aBoolean,LogPath.tuyaDir);
                // On success the caller's own list is echoed back through onAlarmsLoaded whatever
                // Boolean the SDK returned; the Boolean is only logged.
                callBack.onAlarmsLoaded(alarms);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave("delete msg list error " + errorCode + " errormsg: " + errorMsg,LogPath.tuyaDir);
                if (callBack == null) {
                    return;
                }
                // The SDK's string error code is only logged; the caller always receives -1 with
                // the message.
                callBack.onError(-1, errorMsg);
            }
        });
    }

    /**
     * Groups codes into three categories: ipc_human and ipc_face to FIGURE_DETECT_MSG,
     * ipc_baby_cry and ipc_bang to VOICE_DETECT_MSG, and every other code, such as ipc_motion or
     * ipc_car, to MOVEMENT_DETECT_MSG. A null code throws, since a String switch calls hashCode.
     */
    public static String mapMsgCodeToType(String msgCode) {
        switch (msgCode) {
            case "ipc_human":
            case "ipc_face":
                return "FIGURE_DETECT_MSG";
            case "ipc_baby_cry":
            case "ipc_bang":
                return "VOICE_DETECT_MSG";
            default: return "MOVEMENT_DETECT_MSG";
        }
    }

    /**
     * Returns false for the nine listed codes and true for any other, and callers skip a message
     * when this is true; a null code throws NullPointerException.
     */
    public static boolean isUnsupportedMessage(CameraMessageBean bean) {
        switch (bean.getMsgCode()) {
            case "ipc_linger":
            case "ipc_motion":
            case "ipc_passby":
            case "ipc_baby_cry":
            case "ipc_human":
            case "ipc_bang":
            case "ipc_face":
            case "ipc_car":
            case "ipc_cat":
                return false;
            default: return true;
        }
    }

    /**
     * Splits at the last '@': the part before it becomes the video URL and the part after is
     * stored as bytes in data, so "u@k" gives video URL "u" and the bytes of "k". Without an '@'
     * the whole string is the video URL.
     */
    private void applyAttachPics(CameraAlarmMessage alarmMessage, CameraMessageBean bean) {
        String attachPics = bean.getAttachPics();
       // A null attachPics leaves the video URL and data unset.
       if (attachPics == null) {
           return;
       }
       if (attachPics.contains("@")) {
           int index = attachPics.lastIndexOf("@");
           // An '@' at the very end gives an empty byte array; getBytes uses the platform default
           // charset.
           String data = attachPics.substring(index + 1);
           attachPics = attachPics.substring(0, index);
           alarmMessage.setVideoUrl(attachPics);
           alarmMessage.setData(data.getBytes());
       } else {
           alarmMessage.setVideoUrl(attachPics);
       }
    }

    /**
     * Turns classification results into CameraAlarmMessage objects that carry only the
     * description, in picPath, and reports them through onAlarmsDeleted. handler must be set
     * before a response arrives, since both methods read handler.callBack.
     */
    private static class MessageClassifyListener implements Business.ResultListener<ArrayList<CameraMessageClassifyBean>> {
        AlarmMessageHandler handler;

        @Override
        public void onFailure(BusinessResponse arg0, ArrayList<CameraMessageClassifyBean> arg1, String arg2) {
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
            // A null or empty result still reports an empty list.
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
}
