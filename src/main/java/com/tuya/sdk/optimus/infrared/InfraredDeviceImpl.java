/*
 * Wraps one SDK device handle to add infrared features: cloud requests for the device's infrared
 * record and its learned keys, and DP commands that start or stop learning and send infrared
 * codes. Cloud calls go through the InfraredDataBusiness instance with an ApiParams action name
 * and post data. Each result listener passes either the parsed result or the response's error code
 * and message to the caller's callback, and skips it when that callback is null. DP commands are
 * JSON whose value under key "201" is itself a serialized JSON string, sent with the wrapped
 * device's publishDps. Every other device operation goes straight to the wrapped ITuyaDevice.
 */
package com.tuya.sdk.optimus.infrared;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredDevice;
import com.tuya.smart.optimus.infrared.bean.InfraredLearnedBean;
import com.tuya.smart.optimus.infrared.bean.InfraredStudyCodeBean;
import com.tuya.smart.optimus.infrared.bean.InfraredSubDevBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfraredDeviceImpl implements ITuyaInfraredDevice {

    /**
     * Handle created from deviceId in the constructor; all DP publishing and the pass-through
     * methods use it.
     */
    public ITuyaDevice device;
    /**
     * Sends the cloud requests of this class; each call builds a fresh ApiParams.
     */
    public InfraredDataBusiness business;
    /**
     * Id of this infrared device; also used as the sub-device id and, when no mesh id is known, as
     * the gateway id.
     */
    public final String deviceId;

    /**
     * Creates the device handle and the request helper at once, so the instance can be used right
     * after construction.
     */
    public InfraredDeviceImpl(String deviceId) {
        device = TuyaHomeSdk.newDeviceInstance(deviceId);
        this.deviceId = deviceId;
        business = new InfraredDataBusiness();
    }


    @Override
    public void getInfraredInfo(final ITuyaResultCallback<InfraredSubDevBean> resultCallback) {
        // Looks up the infrared record by devId; the parsed InfraredSubDevBean is handed to
        // onSuccess as is, and on failure only the response's error code and message reach the
        // caller.
        ApiParams params = new ApiParams("tuya.m.infrared.record.get", "1.0");
        params.putPostData("devId", deviceId);
        params.putPostData("vender", "3");
        business.asyncRequest(params, InfraredSubDevBean.class, new Business.ResultListener<InfraredSubDevBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, InfraredSubDevBean infraredSubDevBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, InfraredSubDevBean devBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(devBean);
                }
            }
        });
    }

    @Override
    public void getStudyInfraredInfo(final ITuyaResultCallback<ArrayList<InfraredLearnedBean>> callback) {
        // The gateway id falls back to deviceId when the cached DeviceBean is missing or its mesh
        // id is empty, so a device with no cached bean still gets a request.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        String gwId = deviceId;
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMeshId())) {
            gwId = deviceBean.getMeshId();
        }
        ApiParams params = new ApiParams("tuya.m.infrared.learn.get", "1.0");
        params.putPostData("vender", "3");
        params.putPostData("gwId", gwId);
        // The same gateway id fills both gwId and devId, while the infrared device itself is sent
        // as subDevId.
        params.putPostData("devId", gwId);
        params.putPostData("subDevId", deviceId);
        // asyncArrayList parses the response as a list of InfraredLearnedBean, which is passed to
        // the callback unchanged.
        business.asyncArrayList(params, InfraredLearnedBean.class, new Business.ResultListener<ArrayList<InfraredLearnedBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<InfraredLearnedBean> result, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<InfraredLearnedBean> result, String bizData) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void startStudy(IResultCallback iResultCallback) {
        JSONObject commandKeyValue = new JSONObject();
        JSONObject deviceCommand = new JSONObject();
        commandKeyValue.put("control", "study");
        // The inner object is stored as a string, so the published text is
        // {"201":"{\"control\":\"study\"}"} rather than a nested object.
        deviceCommand.put("201", commandKeyValue.toJSONString());

        device.publishDps(deviceCommand.toJSONString(), iResultCallback);
    }

    @Override
    public void exitStudy(IResultCallback iResultCallback) {

        JSONObject commandKeyValue = new JSONObject();
        // Same shape as startStudy; only the control value differs.
        commandKeyValue.put("control", "study_exit");
        JSONObject deviceCommand = new JSONObject();
        deviceCommand.put("201", commandKeyValue.toJSONString());
        device.publishDps(deviceCommand.toJSONString(), iResultCallback);
    }


    /**
     * Maps bean getters to the short field names the learn-save request carries: pulse id to id,
     * key id to fid, compressed pulse to pulse, key name to fname and key to fkey; a null code
     * throws NullPointerException.
     */
    public static JSONObject toStudyCodeJson(InfraredStudyCodeBean code){
        JSONObject codeJson = new JSONObject();
        codeJson.put("id", code.getPulseId());
        codeJson.put("fid", code.getKeyId());
        codeJson.put("pulse" , code.getCompressPulse());
        codeJson.put("fname", code.getKeyName());
        codeJson.put("fkey", code.getKey());
        return codeJson;
    }

    /**
     * Converts each bean in order with toStudyCodeJson; an empty input gives an empty list.
     */
    public static Object toStudyCodeJsonList(List<InfraredStudyCodeBean> codes) {
        List codeJsonList = new ArrayList();
        for (InfraredStudyCodeBean code : codes) {
            codeJsonList.add(toStudyCodeJson(code));
        }
        return codeJsonList;
    }

    @Override
    public void updateStudyPulseInfo(InfraredStudyCodeBean codeBean, final IResultCallback iResultCallback) {
        // The JSON is built before the device lookup, so a null codeBean throws even when the
        // device is missing.
        String studyKeyJson = toStudyCodeJson(codeBean).toJSONString();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // Without a cached DeviceBean the request is not sent and the callback gets error code
        // 11002.
        if (deviceBean == null) {
            if (iResultCallback != null) {
                iResultCallback.onError("11002", "device is not exist");
            }
            return;
        }
        ApiParams params = new ApiParams("tuya.m.infrared.learn.save", "1.0");
        // There is no fallback to deviceId here; the mesh id is sent as it is.
        params.putPostData("gwId", deviceBean.getMeshId());
        params.putPostData("learningKeyJSON", studyKeyJson);
        params.putPostData("subDevId", deviceId);
        params.putPostData("vender", "3");
        // The Boolean body is not inspected; any success response is reported as onSuccess.
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iResultCallback != null) {
                    iResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeStudyPulseInfo(int controlId, final IResultCallback iResultCallback) {

        ApiParams params = new ApiParams("tuya.m.infrared.learn.delete", "1.0");
        params.putPostData("devId", deviceId);
        params.putPostData("vender", "3");
        // learningId carries the caller's controlId and names which learned key record of devId to
        // delete.
        params.putPostData("learningId", controlId);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iResultCallback != null) {
                    iResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishInfraredCode(List<String> codeList, String dataType, boolean isCompress ,IResultCallback callback) {

        JSONObject controlJSON = new JSONObject();
        String deviceCommandStr = null;
        // Only one to four codes are accepted; an empty list or five or more codes leaves
        // deviceCommandStr null, which leads to error 120394 without publishing.
        if (codeList.size() <= 4 && codeList.size() != 0) {
            // i runs from 1 to size, so the keys are key1..keyN while codes are read at index i-1.
            for (int i = 1, len = codeList.size() + 1; i < len; i++) {
                String code = codeList.get(i-1);
                // Each value starts with a flag: "0" followed by the code unchanged, or "1"
                // followed by the Base64 of the bytes parsed from the code as hex; for example,
                // codes ["AB12","CD"] uncompressed give key1 "0AB12" and key2 "0CD".
                String data = String.format("%s%s", isCompress?"1":"0", isCompress?new String(Base64.encodeBase64(HexUtil.hexStringToBytes(code))): code);
                controlJSON.put(String.format("key%s", i), data);
            }
            // Fixed fields added after the keys: control "send_ir", type 0, delay 300, and head
            // set to the caller's dataType.
            controlJSON.put("control", "send_ir");
            controlJSON.put("type", 0);
            controlJSON.put("delay", 300);
            controlJSON.put("head", dataType);
            JSONObject deviceCommand = new JSONObject();
            // As in startStudy, the control object is serialized to a string before it is placed
            // under "201".
            deviceCommand.put("201", JSONObject.toJSONString(controlJSON));
            deviceCommandStr = deviceCommand.toJSONString();

        }
        // A null command here only means the size check failed.
        if (deviceCommandStr == null) {
            if (callback != null) {
                callback.onError("120394", "do not support the pulse");
            }
        } else {
            device.publishDps(deviceCommandStr, callback);
        }
    }

    @Override
    public String changeInfraredCodeDpString(List<String> codeList, String dataType, boolean isCompress) {
        JSONObject controlJSON = new JSONObject();
        String deviceCommandStr = null;
        if (codeList.size() <= 4 && codeList.size() != 0) {
            for (int i = 1, len = codeList.size() + 1; i < len; i++) {
                String code = codeList.get(i-1);
                String data = String.format("%s%s", isCompress ? "1" : "0", isCompress ? new String(Base64.encodeBase64(HexUtil.hexStringToBytes(code))) : code);
                controlJSON.put(String.format("key%s", i), data);
            }
            controlJSON.put("control", "send_ir");
            controlJSON.put("type", 0);
            controlJSON.put("delay", 300);
            controlJSON.put("head", dataType);
            JSONObject deviceCommand = new JSONObject();
            deviceCommand.put("201", JSONObject.toJSONString(controlJSON));
            deviceCommandStr = deviceCommand.toJSONString();

        }
        return deviceCommandStr;
    }

    @Override
    public void reportDeviceDps(String dps, final IResultCallback callback) {
        // Reports DP values to the cloud rather than to the device; a missing cached DeviceBean
        // gives error 11002 without a request.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            // Same gateway id choice as getStudyInfraredInfo: the mesh id when present, otherwise
            // deviceId.
            String gwId = deviceId;
            if (!TextUtils.isEmpty(deviceBean.getMeshId())) {
                gwId = deviceBean.getMeshId();
            }
            ApiParams params = new ApiParams("tuya.m.device.dp.report", "2.0");
            params.putPostData("gwId", gwId);
            params.putPostData("devId", deviceId);
            // The report is stamped with the current time from TimeStampManager, not a time
            // supplied by the caller.
            params.putPostData("dpsTime", TimeStampManager.instance().getCurrentTimeStamp());
            params.putPostData("dps", dps);
            business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                            if (callback != null) {
                                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onError("11002", "device is not exist");
            }
        }

    }

    /**
     * Methods from here on pass each argument to the wrapped device unchanged and add no checks of
     * their own.
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long l, int i, String s, IGetDataPointStatCallback iGetDataPointStatCallback) {
        device.getDataPointStat(dataPointTypeEnum, l, i, s, iGetDataPointStatCallback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        device.getDeviceProperty(iPropertyCallback);
    }

    @Override
    public void getDp(String dps, IResultCallback iResultCallback) {
        device.getDp(dps, iResultCallback);
    }

    @Override
    public void getDpList(List<String> list, IResultCallback iResultCallback) {
        device.getDpList(list, iResultCallback);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback iResultCallback) {
        device.getInitiativeQueryDpsInfoWithDpsArray(list, iResultCallback);
    }

    public boolean isStandardDevice() {
        return device.isStandardDevice();
    }

    /**
     * Releases the wrapped device handle.
     */
    @Override
    public void onDestroy() {
        device.onDestroy();
    }

    @Override
    public void publishCommands(Map<String, Object> map, IResultCallback iResultCallback) {

        device.publishCommands(map, iResultCallback);
    }

    /**
     * Publishes a caller-built DP string directly, without the size check that publishInfraredCode
     * applies.
     */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iResultCallback) {
        device.publishDps(dps, tyDevicePublishModeEnum, iResultCallback);
    }

    @Override
    public void queryData(String s, IResultCallback iResultCallback) {
        device.queryData(s, iResultCallback);
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        device.registerDevListener(iDevListener);
    }

    @Override
    public void registerDeviceListener(IDeviceListener iDeviceListener) {
        device.registerDeviceListener(iDeviceListener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback iTuyaDeviceUpgradeStatusCallback) {
        device.registerUpgradeStatusListener(iTuyaDeviceUpgradeStatusCallback);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
        device.registerWarnMessageListener(iWarningMsgListener);
    }

    @Override
    public void removeDevice(IResultCallback iResultCallback) {
        device.removeDevice(iResultCallback);
    }

    @Override
    public void renameDevice(String s, IResultCallback iResultCallback) {
        device.renameDevice(s, iResultCallback);
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
        device.requestWifiSignal(wifiSignalListener);
    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {
        device.resetFactory(iResultCallback);
    }

    @Override
    public void saveDeviceProperty(String s, String s1, IResultCallback iResultCallback) {
        device.saveDeviceProperty(s, s1, iResultCallback);
    }

    /**
     * Passed to the wrapped device as the counterpart of registerDevListener.
     */
    @Override
    public void unRegisterDevListener() {

        device.unRegisterDevListener();
    }
}
