/*
 * Turns a camera's recent alarm messages into home status entries, one per alarm category.
 * queryHomeStatusList looks up the Tuya device by the device MAC, builds a fixed request with
 * limit 30 for the given time window, and returns an Observable that sends the request only when
 * subscribed, once for each subscription. The response is filtered and classified with the
 * AlarmMessageHandler helpers, and only the first message of each category is kept. The stream
 * either emits one list and completes or ends with an error.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.homestatus.HomeStatusBean;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaCameraHomeStatusManager implements IHomeStatusManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TuyaCameraHomeStatusManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static TuyaCameraHomeStatusManager getInstance(){
        if (instance == null) {
            synchronized (TuyaCameraHomeStatusManager.class) {
                if (instance == null) {
                    instance = new TuyaCameraHomeStatusManager();
                }
            }
        }
        return instance;
    }


    @Override
    public Observable<List<HomeStatusBean>> queryHomeStatusList(Device device, long endTime, long startTime) {
        
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // A device not found by its MAC, or one with an empty devId, fails the stream before any
        // request is made; the error reaches the subscriber on subscription.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.debugCallerAndSave("getCameraAlarmMessageList deviceBean is null", LogPath.tuyaDir);
            return Observable.error(new Exception("deviceBean is null"));
        }
        
        Map<String, Object> requestMap = new HashMap<>();
        String msgSrcId = deviceBean.getDevId();
        requestMap.put("msgSrcId", msgSrcId);
        requestMap.put("startTime", startTime / 1000);
        requestMap.put("endTime", endTime / 1000);
        requestMap.put("msgType", 4);
        // offset 0 with limit 30 asks for a single page, and there is no paging loop to fetch more
        // messages in the range.
        requestMap.put("limit", 30);
        requestMap.put("keepOrig", true);
        requestMap.put("offset", 0);
        String queryInfo = GsonUtil.toJson(requestMap);
        
        // The emitter from create is handed to the SDK listener, which emits later from the SDK's
        // callback.
        return Observable.create(e ->
                                         fetchAlarmStatusList(queryInfo, device, e));
    }
    
    /**
     * Sends the query and maps both listener outcomes onto the emitter; it returns before any
     * result. The emitter is raw, so onNext is not type-checked.
     */
    private void fetchAlarmStatusList(
            String queryInfo, Device device,
            ObservableEmitter emitter) throws Exception {
        
        CameraMessageBusiness cameraMessageBusiness = new CameraMessageBusiness();
        
        cameraMessageBusiness.getAlarmDetectionMessageList(queryInfo,
                                                           new Business.ResultListener<JSONObject>() {
                                                               @Override
                                                               public void onFailure(
                                                                       BusinessResponse arg0,
                                                                       JSONObject arg1,
                                                                       String arg2) {
                                                                   LogUtil.debugCallerAndSave(
                                                                           "getCameraAlarmMessageList onFailure",
                                                                           LogPath.tuyaDir);
                                                                   Exception e =
                                                                           new Exception(arg2);
                                                                   // The service message becomes the exception message,
                                                                   // and nothing is emitted with onNext on failure.
                                                                   emitter.onError(e);
                                                               }
                                                
                                                               @Override
                                                               public void onSuccess(
                                                                       BusinessResponse arg0,
                                                                       JSONObject arg1,
                                                                       String arg2) {
                                                                   List<CameraMessageBean> beans =
                                                                           null;
                                                                   try {
                                                                       // A null arg1 or a malformed datas string throws
                                                                       // into the catch and fails the stream, while a
                                                                       // missing datas key gives null beans and an empty
                                                                       // list.
                                                                       beans =
                                                                               JSONArray.parseArray(
                                                                                       arg1.getString(
                                                                                               "datas"),
                                                                                       CameraMessageBean.class);
                                                                   } catch (Exception e) {
                                                                       // unparseable data is reported as an error
                                                                       LogUtil.debugCallerAndSave(
                                                                               "getCameraAlarmMessageList parse error",
                                                                               LogPath.tuyaDir);
                                                                       emitter.onError(e);
                                                                       return;
                                                                   }
                                                                   // An empty list is emitted as a normal result, not
                                                                   // as an error.
                                                                   List<HomeStatusBean>
                                                                           alarmMessageList =
                                                                           new ArrayList<>();
                                                                   if (beans != null && beans.size() > 0) {
                                                                       for (CameraMessageBean bean :
                                                                               beans) {
                                                                           // The same code filter as the alarm list, so both
                                                                           // views drop the same messages.
                                                                           if (AlarmMessageHandler.isUnsupportedMessage(
                                                                                   bean)) {
                                                                               continue;
                                                                           }
                                                                           String type =
                                                                                   AlarmMessageHandler.mapMsgCodeToType(
                                                                                           bean.getMsgCode());
                                                                           // Only the first message of each category is kept,
                                                                           // so the list has at most three entries, one per
                                                                           // category the mapper can return; which message wins
                                                                           // depends on the order the service returns them.
                                                                           if (!containsStatusType(
                                                                                   alarmMessageList,
                                                                                   type)) {
                                                                               HomeStatusBean
                                                                                       alarmMessage =
                                                                                       new HomeStatusBean(
                                                                                               device);
                                                                               alarmMessage.type =
                                                                                       type;
                                                                               // Scaled by 1000L so the product is computed as a
                                                                               // long, matching the division by 1000 on the request
                                                                               // times; a time of 12 becomes 12000.
                                                                               alarmMessage.time =
                                                                                       bean.getTime() *
                                                                                               1000L;
                                                                               alarmMessageList.add(
                                                                                       alarmMessage);
                                                                           }
                                                                       }
                                                                   }
                                                                   // The whole result is serialized to JSON for the log
                                                                   // on every success.
                                                                   LogUtil.debugCallerAndSave(
                                                                           "getAlarmMessageList result is " +
                                                                                   GsonUtil.toJson(
                                                                                           alarmMessageList),
                                                                           LogPath.tuyaDir);
                                                                   // Exactly one list is emitted, followed by
                                                                   // completion.
                                                                   emitter.onNext(alarmMessageList);
                                                                   emitter.onComplete();
                                                               }
                                                           });
    
    }
    
    /**
     * Linear scan by type: a null or empty list means not found, and TextUtils.equals treats two
     * nulls as equal.
     */
    private boolean containsStatusType(
            List<HomeStatusBean> alarmMessageList,
            String type) {
        if (alarmMessageList == null || alarmMessageList.isEmpty()) {
            return false;
        }
        for (HomeStatusBean bean : alarmMessageList) {
            if (TextUtils.equals(bean.type, type)) {
                return true;
            }
        }
        return false;
    }
}
