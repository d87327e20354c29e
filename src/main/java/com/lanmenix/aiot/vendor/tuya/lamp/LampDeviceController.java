/*
 * Drives a single lamp or lamp group through the Tuya SDK from one shared singleton. A boolean
 * mode flag chooses whether the device instance or the group instance is used. sendTimedCommand
 * creates that instance and registers its listener, and sendCommand and fetchDeviceState then
 * publish data-point JSON to it, reporting "10" or "20" when no instance exists yet. removeDevice
 * can also set the device instance, and release detaches listeners and destroys both instances.
 * Every caller shares the same fields, so setting the mode or an instance affects all later calls.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.device.ControllerDeviceCallBack;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceController;
import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one lamp and one group are addressed at a time, because each sendTimedCommand or
 * removeDevice call replaces the stored instance.
 */
public class LampDeviceController implements ILampDeviceController {

    /**
     * Device-mode target, set by sendTimedCommand or removeDevice and published to while isGroup
     * is false.
     */
    private ITuyaDevice mTuyaDevice;

    /**
     * Group-mode target, set only by sendTimedCommand and published to while isGroup is true.
     */
    private ITuyaGroup mTuyaGroup;

    /**
     * Mode selector read by the send, fetch and listener-registration paths; false until
     * setNotifyEnabled(true) is called.
     */
    private boolean isGroup = false;

    private LampDeviceController() {
    }

    /**
     * The holder class lets JVM class initialisation run the private constructor once, on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static LampDeviceController instance = new LampDeviceController();
    }

    public static LampDeviceController getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        // Only switches mode: true routes later calls to the group instance, false to the device
        // instance.
        isGroup = enable;
    }

    @Override
    public boolean isConnected() {
        // Returns the mode flag, so the result is true exactly when group mode was last selected;
        // no link state is checked.
        return isGroup;
    }

    @Override
    public void sendTimedCommand(final String mac, long groupId, ControllerDeviceCallBack callBack) {
        // In device mode the mac argument is used as the device id and groupId is only logged; in
        // group mode only groupId is used.
        if (!isGroup) {
            // Replaces any earlier device instance, so later publishes go to this device.
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mac);
            LogUtil.debugCallerAndSave("LampDeviceController registerDevListener devId:" + groupId, LogPath.tuyaDir);
            // Listener events are mapped onto the caller's callback: data-point updates go to
            // onFailure, online changes go to onPowerStateChange and network changes go to
            // onPowerStateFailure; removal and info updates are ignored.
            mTuyaDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    if (callBack != null) {
                        LogUtil.debugCallerAndSave("---- LampDeviceController IDevListener devId: " + devId + " dpStr:" + dpStr, LogPath.tuyaDir);
                        // The raw dp JSON string of the update is passed on unparsed.
                        callBack.onFailure(dpStr);
                    }
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    if (callBack != null) {
                        callBack.onPowerStateChange(devId, online);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                    if (callBack != null) {
                        callBack.onPowerStateFailure(devId, status);
                    }
                }

                @Override
                public void onDevInfoUpdate(String devId) {

                }
            });
        } else {
            LogUtil.debug("LinkLamp", "LampDeviceController registerDevListener groupId:" + groupId);
            LogUtil.debugCallerAndSave("LampDeviceController registerGroupListener groupId:" + groupId, LogPath.tuyaDir);
            // Replaces any earlier group instance and leaves the device instance as it was.
            mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
            // Only group data-point updates reach the callback, again through onFailure; removal,
            // info and dp-code updates are ignored.
            mTuyaGroup.registerGroupListener(new IGroupListener() {
                @Override
                public void onDpUpdate(long groupId, String dpStr) {
                    LogUtil.debug("LinkLamp", "LampDeviceController 群组dp变化回调 groupId:" + groupId + ", dps: " + dpStr);
                    if (callBack != null) {
                        callBack.onFailure(dpStr);
                    }
                }

                @Override
                public void onGroupRemoved(long groupId) {

                }

                @Override
                public void onGroupInfoUpdate(long groupId) {

                }

                @Override
                public void onDpCodeUpdate(long groupId, Map<String, Object> map) {

                }
            });
        }
    }

    @Override
    public void sendCommand(Device device, final String key, Object object, final ControllerDeviceCallBack callBack) {
        // Wraps the single key/value pair as a dp map, so key "k" with value 5 becomes the JSON
        // {"k":5}.
        Map<String, Object> dps = new HashMap<>();
        dps.put(key, object);
        final String value = JSONObject.toJSONString(dps);
        // Picks the target by mode. The instance must already exist from sendTimedCommand, or from
        // removeDevice in device mode.
        if (!isGroup) {
            if (null != mTuyaDevice) {
                LogUtil.debug("LinkLamp", "LampDeviceController mTuyaDevice publishDps value: " + value);
                LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps value: " + value, LogPath.tuyaDir);
                mTuyaDevice.publishDps(value, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callBack != null) {
                            callBack.onResult(code, error);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps onError code: " + code + ", error: " + error, LogPath.tuyaDir);
                    }

                    @Override
                    public void onSuccess() {
                        if (callBack != null) {
                            LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps value onSuccess: " + value, LogPath.tuyaDir);
                            // Success reports only the key that was sent, not the value.
                            callBack.onSuccess(key);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps onSuccess ", LogPath.tuyaDir);
                    }
                });
            } else {
                // With no device instance yet, the call fails with code "10" and nothing is
                // published.
                callBack.onResult("10", "device id is null");
            }
        } else {
            if (null != mTuyaGroup) {
                LogUtil.debug("LinkLamp", "LampDeviceController mTuyaGroup publishDps value: " + value);
                LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps value: " + value, LogPath.tuyaDir);
                mTuyaGroup.publishDps(value, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callBack) {
                            callBack.onResult(code, error);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps onError code: " + code + ", error " + error, LogPath.tuyaDir);
                    }

                    @Override
                    public void onSuccess() {
                        if (callBack != null) {
                            LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps onSuccess value: " + value, LogPath.tuyaDir);
                            callBack.onSuccess(key);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps onSuccess ", LogPath.tuyaDir);
                    }
                });
            } else {
                // With no group instance yet, the call fails with code "20" and nothing is
                // published.
                callBack.onResult("20", "group id is null");
            }
        }
    }

    /**
     * Publishes a caller-built dp JSON string unchanged, whereas sendCommand builds the string
     * from one key and value; null or empty input is rejected with code "-1" before any publish.
     */
    @Override
    public void fetchDeviceState(final String value, final ControllerDeviceCallBack callBack) {
        if (TextUtils.isEmpty(value)) {
            if (callBack != null) {
                callBack.onResult("-1", "empty values");
            }
            LogUtil.errorAndSave("LampDeviceController mTuyaDevice publishDps value: " + value, LogPath.tuyaDir);
            return;
        }

        // Uses the same mode choice and missing-instance codes as sendCommand, but here every
        // callback use is null-checked.
        if (!isGroup) {
            if (null != mTuyaDevice) {
                LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps value: " + value, LogPath.tuyaDir);
                mTuyaDevice.publishDps(value, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callBack) {
                            callBack.onResult(code, error);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps onError code: " + code + ", error: " + error, LogPath.tuyaDir);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaDevice publishDps value onSuccess: " + value, LogPath.tuyaDir);
                        if (callBack != null) {
                            // Success reports the whole published string rather than a key.
                            callBack.onSuccess(value);
                        }
                    }
                });
            } else if (callBack != null) {
                callBack.onResult("10", "device id is null");
            }
        } else {
            if (null != mTuyaGroup) {
                LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps value: " + value, LogPath.tuyaDir);
                mTuyaGroup.publishDps(value, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callBack) {
                            callBack.onResult(code, error);
                        }
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps onError code: " + code + ", error " + error, LogPath.tuyaDir);

                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.debugCallerAndSave("LampDeviceController mTuyaGroup publishDps onSuccess value: " + value, LogPath.tuyaDir);
                        if (callBack != null) {
                            callBack.onSuccess(value);
                        }
                    }
                });
            } else if (callBack != null) {
                callBack.onResult("20", "group id is null");
            }
        }
    }

    @Override
    public void release() {
        // Listeners are unregistered before each instance is destroyed; either instance may be
        // absent, and the field references stay in place.
        if (null != mTuyaDevice) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        if (null != mTuyaGroup) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
        }
    }

    /**
     * Fetches upgrade info for the given id and reports only the first entry; an empty list, a
     * null callback or an SDK failure produces no callback at all. A fresh OTA instance is created
     * on each call and nothing is stored.
     */
    @Override
    public void startOta(String mac, final OtaAndRenameCallBack callBack) {
        TuyaHomeSdk.newOTAInstance(mac).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (null == callBack)
                    return;
                if (null != upgradeInfoBeans && upgradeInfoBeans.size() > 0) {
                    UpgradeInfoBean upgradeInfoBean = upgradeInfoBeans.get(0);
                    DeviceOtaInfo deviceOtaInfo = new DeviceOtaInfo();
                    deviceOtaInfo.setCurrentVersion(upgradeInfoBean.getCurrentVersion());
                    deviceOtaInfo.setVersion(upgradeInfoBean.getVersion());
                    // Fields are mapped across to the contract bean: upgrade status becomes code,
                    // upgrade type becomes timeout and the downloading text becomes typeDesc.
                    deviceOtaInfo.setCode(upgradeInfoBean.getUpgradeStatus());
                    deviceOtaInfo.setTimeout(upgradeInfoBean.getUpgradeType());
                    deviceOtaInfo.setDesc(upgradeInfoBean.getDesc());
                    deviceOtaInfo.setTypeDesc(upgradeInfoBean.getDownloadingDesc());
                    callBack.onOtaInfoLoaded(deviceOtaInfo);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Looks up the cached bean by the device's mac, then re-reads the bean for that dev id from
     * the SDK data cache and returns its name; returns an empty string when either lookup finds
     * nothing.
     */
    @Override
    public String getDeviceKey(Device device) {
        DeviceBean cacheDeviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (cacheDeviceBean == null) {
            LogUtil.errorAndSave("getDeviceName but cacheDeviceBean is null", LogPath.tuyaDir);
            return "";
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(cacheDeviceBean.getDevId());
        if (deviceBean != null) {
            return deviceBean.getName();
        } else {
            LogUtil.errorAndSave("getDeviceName but deviceBean is null", LogPath.tuyaDir);
            return "";
        }
    }

    /**
     * Only repoints the device instance at the cached dev id, so later publishes target that
     * device; no listener is registered and no removal request is sent.
     */
    @Override
    public void removeDevice(Device device) {
        if (device == null) {
            LogUtil.errorAndSave("device is null", LogPath.tuyaDir);
            return;
        }
        DeviceBean cacheDeviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // An unknown mac leaves the current device instance unchanged.
        if (cacheDeviceBean != null) {
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(cacheDeviceBean.getDevId());
        }
    }
}
