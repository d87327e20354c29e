/*
 * Manages a camera's alert settings through the Tuya SDK in two ways: device data points, which
 * are toggled and read via TuyaUtils, and the do-not-disturb (DND) list from the Tuya message
 * service, which mutes alarms per device. observeAlertStatus reads the first DND entry and reports
 * alerts as on unless this device's id is in it. queryMotionAlert first enables alarm push and
 * syncs the device DND switch, then adds this device to that entry or removes it, creating or
 * deleting the entry as needed. Both Observables run their SDK call on the io scheduler and
 * deliver results on the main thread. queryAlertState publishes a value and waits for the device's
 * report through one lazily registered data point listener, which feeds the shared
 * warningListeners set.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IDataResultCallback;
import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IWarningSettingModel;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.push.PushType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TuyaWarningSettingImpl implements IWarningSettingModel {

    /**
     * May be null. Only observeAlertStatus and queryMotionAlert check for that, returning a
     * constant; getAlertSound, queryAlertState and registerVolumeListener call getDevId on it
     * directly.
     */
    private final DeviceBean device;
    /**
     * Listeners waiting for the next "106" report. queryAlertState clears the set before adding,
     * so it holds at most the latest listener.
     */
    private final Set<Consumer<Boolean>> warningListeners = new HashSet<>();
    /**
     * Non-null once the "106" data point listener has been registered, which guards against
     * registering it twice.
     */
    private Consumer<String> volumeListener;

    public TuyaWarningSettingImpl(DeviceBean deviceBean) {
        this.device = deviceBean;
    }

    /**
     * Switches the alarm push type on or off. The callback is optional: a null callback skips
     * notification on both success and error, and queryMotionAlert relies on this when it passes
     * null.
     */
    public void setAlarmPushEnabled(boolean pushOn, IDataResultCallback<Boolean> callback) {
        TuyaHomeSdk.getPushInstance().setPushStatusByType(PushType.PUSH_ALARM, pushOn, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                LogUtil.saveVerbose("open alarm push " + result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> observeAlertStatus() {
        // With no device there is nothing to look up, so alerts are reported as enabled.
        if (device == null) {
            return Observable.just(true);
        }
        final String devId = device.getDevId();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
                    @Override
                    public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                        handleDndList(result);
                    }

                    public void handleDndList(ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOList) {
                        LogUtil.debugCallerAndSave("get DNDList succ " + GsonUtil.toJson(deviceAlarmNotDisturbVOList), LogPath.tuyaDir);
                        // No DND entry means no device is muted, so alerts are on.
                        if (deviceAlarmNotDisturbVOList == null || deviceAlarmNotDisturbVOList.isEmpty()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            // Only the first entry is consulted, and its devIds is a JSON string
                            // list; for example, with devIds ["a","b"] and device "b", the
                            // Observable emits false.
                            DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO = deviceAlarmNotDisturbVOList.get(0);
                            List<String> devIdList = GsonUtil.toStringList(deviceAlarmNotDisturbVO.getDevIds());
                            emitter.onNext(!devIdList.contains(devId));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        LogUtil.debugCallerAndSave("get DNDList fail " + code + " " + msg, LogPath.tuyaDir);
                        // A lookup failure ends the stream with an error built from the code and
                        // message, instead of emitting a value.
                        emitter.onError(new Exception(code + " msg:" + msg));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets whether this device is muted in the first DND entry: true removes it so alerts come
     * through, false adds it. On success the Observable emits isMotionOn, and any SDK failure ends
     * it with an error.
     */
    @Override
    public Observable<Boolean> queryMotionAlert(boolean isMotionOn) {
        if (device == null) {
            return Observable.just(false);
        }
        // Both calls are asynchronous and not awaited; their outcomes do not affect what this
        // Observable emits.
        setAlarmPushEnabled(true, null);
        syncDeviceDndSetting();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
                    @Override
                    public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                        handleDndList(result);
                    }

                    public void handleDndList(ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOList) {
                        // Shared completion for the add, modify and remove paths, so each path
                        // ends by emitting the requested state or an error.
                        IResultCallback iResultCallback = new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                emitter.onNext(isMotionOn);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFail(String errorCode, String errorMsg) {
                                emitter.onError(new Exception(errorCode + " msg:" + errorMsg));
                            }
                        };
                        LogUtil.debugCallerAndSave("get DNDList succ " + GsonUtil.toJson(deviceAlarmNotDisturbVOList), LogPath.tuyaDir);
                        // With no entry, turning alerts on needs no change, while turning them off
                        // creates an all-day entry holding only this device.
                        if (deviceAlarmNotDisturbVOList == null || deviceAlarmNotDisturbVOList.isEmpty()) {
                            if (isMotionOn) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            } else {
                                addDndSetting(iResultCallback);
                            }
                        } else {
                            DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO = deviceAlarmNotDisturbVOList.get(0);
                            String devIds = deviceAlarmNotDisturbVO.getDevIds();
                            List<String> devIdList = GsonUtil.toStringList(devIds);
                            LogUtil.debugCallerAndSave("now DND: " + devIds + " isAdd:" + isMotionOn + " :" +
                                    device.getDevId(), LogPath.tuyaDir);
                            // Worked cases for device "b": ["a","b"] with true becomes ["a"] and
                            // the entry is modified; ["b"] with true becomes empty and the entry
                            // is removed; ["a"] with false becomes ["a","b"]. The contains check
                            // keeps the id from being added twice.
                            if (isMotionOn) {
                                devIdList.remove(device.getDevId());
                            } else {
                                if (!devIdList.contains(device.getDevId())) {
                                    devIdList.add(device.getDevId());
                                }
                            }
                            // An entry left with no devices is deleted rather than kept with an
                            // empty list.
                            if (devIdList.size() > 0) {
                                modifyDndSetting(deviceAlarmNotDisturbVO.getId(), devIdList, iResultCallback);
                            } else {
                                removeDndSetting(deviceAlarmNotDisturbVO.getId(), iResultCallback);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        LogUtil.debugCallerAndSave("add DNDList succ " + code + " " + msg, LogPath.tuyaDir);
                        emitter.onError(new Exception(code + " msg:" + msg));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each setter publishes its boolean under a fixed data point id and reports through the
     * callback; each boolean getter reads through TuyaUtils.getDpValue with false as the fallback.
     */
    @Override
    public void setHumanDetection(boolean needHumanDetection, IResultCallback callback) {
        TuyaUtils.publishDp(device, "134", needHumanDetection, callback);
    }

    @Override
    public void setSoundAlert(boolean muteAlert, IResultCallback callback) {
        TuyaUtils.publishDp(device, "170", muteAlert, callback);
    }

    @Override
    public void setPushAlert(boolean pushAlert, IResultCallback callback) {
        TuyaUtils.publishDp(device, "139", pushAlert, callback);
    }

    @Override
    public boolean isAlertEnabled() {
        return TuyaUtils.getDpValue(device, "134", false);
    }

    @Override
    public boolean isSoundAlertOn() {
        return TuyaUtils.getDpValue(device, "139", false);
    }

    @Override
    public String getAlertSound() {
        // Falls back to "1" when the data point has no value; the device must be non-null.
        return TuyaDeviceHelper.getDpValueById(device.getDevId(), "106", String.valueOf(1));
    }

    @Override
    public boolean isPushAlertOn() {
        return TuyaUtils.getDpValue(device, "170", false);
    }

    /**
     * Publishes the index as a string under "106" and waits for the device to report that key
     * back. Each registered listener then gets true, or false if the reported value is null. The
     * listeners from earlier queries are dropped when a new query starts.
     */
    @Override
    public void queryAlertState(int index, Consumer<Boolean> listener) {
        // The report listener is registered before the publish, so the device's reply to this
        // query has a handler.
        registerVolumeListener();
        warningListeners.clear();
        warningListeners.add(listener);
        // The value goes out as a decimal string; for example, index 3 is sent as "3".
        TuyaUtils.publishDpValue(device.getDevId(), "106", String.valueOf(index));
    }

    private void registerVolumeListener() {
        // Keeps registration idempotent, so repeated queries do not stack duplicate data point
        // listeners.
        if (volumeListener != null) {
            return;
        }
        volumeListener = value -> notifyListeners(value);
        TuyaUtils.addDpListenerById(device.getDevId(), "106", volumeListener);
    }

    private void notifyListeners(String event) {
        // Any non-null reported value counts as success. Listeners are not cleared after dispatch,
        // so a later "106" report also reaches the most recent listener.
        TuyaUtils.dispatchToConsumers(warningListeners, event != null);
    }

    private void syncDeviceDndSetting() {
        // The stored "dnd_setting_switch" flag caches the device DND switch. Once it is true this
        // method returns early with no SDK call; when it is false or missing, the switch is
        // fetched and, if it is off, turned on.
        MultiProcessSharedPreferences p = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null);
        boolean switchValue = p.getBoolean("dnd_setting_switch", false);
        if (switchValue) {
            return;
        }
        TuyaHomeSdk.getMessageInstance().getDeviceDNDSetting(new ITuyaDataCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean offenable) {
                LogUtil.debugCallerAndSave("get getDeviceDNDSetting succ " + offenable, LogPath.tuyaDir);
                MultiProcessSharedPreferences p = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null);
                // The fetched value is stored first, so a switch that is already on stops all
                // future syncs.
                p.put("dnd_setting_switch", offenable);
                if (!offenable) {
                    // Turning the switch on stores the returned value, so a successful call also
                    // ends future syncs.
                    TuyaHomeSdk.getMessageInstance().setDeviceDNDSetting(true, new ITuyaDataCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {
                            handleResult(result);
                        }

                        public void handleResult(Boolean offenable) {
                            MultiProcessSharedPreferences p = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null);
                            p.put("dnd_setting_switch", offenable);
                            LogUtil.debugCallerAndSave("set setDeviceDNDSetting succ " + offenable, LogPath.tuyaDir);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            LogUtil.debugCallerAndSave("set setDeviceDNDSetting fail " + errorCode + " " +
                                    errorMessage, LogPath.tuyaDir);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure is only logged and the flag is left unchanged, so the next
                // queryMotionAlert tries again.
                LogUtil.debugCallerAndSave("get getDeviceDNDSetting fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
            }
        });
    }

    /**
     * Creates a DND entry from 00:00 to 23:59 whose device list is a JSON array holding only this
     * device, for example ["abc"].
     */
    private void addDndSetting(IResultCallback iResultCallback) {
        String devIds = GsonUtil.toJson(Arrays.asList(device.getDevId()));
        TuyaHomeSdk.getMessageInstance().addDNDWithStartTime("00:00", "23:59", devIds, "1111111", new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                handleResult(result);
            }

            public void handleResult(Long id) {
                LogUtil.debugCallerAndSave("add DNDSetting succ " + id, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("add DNDSetting fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Replaces the entry's whole device list and keeps the same time window and day string. The
     * callback gets onSuccess whatever boolean the SDK returns.
     */
    private void modifyDndSetting(long dnsTimeId, List<String> devIdList, IResultCallback iResultCallback) {
        String devIds = GsonUtil.toJson(devIdList);
        TuyaHomeSdk.getMessageInstance().modifyDNDWithTimerId(dnsTimeId, "00:00", "23:59", devIds, "1111111", new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean isSuccess) {
                LogUtil.debugCallerAndSave("modify DNDSetting succ result:" + isSuccess + " id:" + dnsTimeId
                        + " devIds" + devIds, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("modify DNDSetting fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Deletes the entry by id. As with modify, the boolean result is only logged, and onSuccess is
     * called regardless.
     */
    private void removeDndSetting(long dndTimeId, IResultCallback iResultCallback) {
        TuyaHomeSdk.getMessageInstance().removeDNDWithTimerId(dndTimeId, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                LogUtil.debugCallerAndSave("delete DNDSetting succ " + dndTimeId + " result " + result, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("delete DNDSetting fail  " + dndTimeId + " error:" + errorCode + " " + errorMessage, LogPath.tuyaDir);
                if (iResultCallback != null) {
                    iResultCallback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    private static class PushStatusCallback implements ITuyaDataCallback<Boolean> {
        IDataResultCallback callback;

        @Override
        public void onSuccess(Boolean result) {
            handleResult(result);
        }

        public void handleResult(Boolean result) {
            callback.onResult(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            callback.onFail(errorCode, errorMessage);
        }
    }
}
