/*
 * Turns view actions into commands on one lamp through an ILampDeviceModel built for the device
 * passed to the constructor, and routes controller callbacks back to the attached view. Value
 * writes, state queries, timed commands, power, OTA and renaming all go through the model. For a
 * virtual device, sendDpValue sends nothing and only echoes the key. Callbacks check getView() for
 * null because results can arrive after the view has detached. Failures of timed commands depend
 * on the muted and skipNextCallback flags.
 */
package com.lanmenix.iot.lamp.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.device.ControllerDeviceCallBack;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceModel;
import com.lanmenix.aiot.contract.lamp.ota.LampOtaAndRenameCallBack;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LampControllerPresenter extends BasePresenter<ILampControllerView> {

    private Device device;
    private ILampDeviceModel deviceModel;
    /**
     * When true, a timed-command failure reaches the view without the extra key report.
     */
    private boolean muted = false;
    /**
     * Set by a power-state change in the timed-command callback, so that the next failure from
     * that callback is dropped once.
     */
    private boolean skipNextCallback = false;

    public LampControllerPresenter(Device device){
        this.device = device;
        this.deviceModel = new LampDeviceModelImpl(device);
    }

    public void setMuted(boolean mute){
        this.muted = mute;
    }

    public void sendCountDown(String dp, long delay){
        deviceModel.sendDelayedCommand(device, dp, delay, new ControllerDeviceCallBack() {
            @Override
            public void onFailure(String s) {
                // The flag is checked first. One failure after a power-state change is dropped and
                // the flag is reset, so later failures are handled again.
                if (skipNextCallback){
                    skipNextCallback = false;
                    return;
                }

                if (muted){
                    if (getView() != null) getView().onFailure(s);
                }else {
                    if (getView() != null){
                        // While the controller is not connected, the failure string is read as
                        // JSON of data-point values, and its keys are shown before the failure
                        // itself.
                        if (!isConnected()) reportDpKeys(s);
                        getView().onFailure(s);
                    }
                }
            }

            @Override
            public void onSuccess(String s) {}

            @Override
            public void onResult(String code, String content) {}

            @Override
            public void onPowerStateChange(String power, boolean on) {
                skipNextCallback = true;
                if (getView() != null) getView().onPowerStateChange(power, on);
            }

            @Override
            public void onPowerStateFailure(String power, boolean on) {
                if (getView() != null) getView().onPowerStateFailure(power, on);
            }
        });
    }

    /**
     * Collects the top-level keys of a JSON object string in the key set's iteration order; for
     * example, {"20":true,"26":600} shows ["20","26"]. Empty input shows nothing.
     */
    private void reportDpKeys(String dpValues){

        if (TextUtils.isEmpty(dpValues)){
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(dpValues);
        Set<String> keys = jsonObject.keySet();
        Iterator<String> iterator = keys.iterator();
        List<String> keyList = new ArrayList<>();

        while (iterator.hasNext()){
            String key = iterator.next();
            keyList.add(key);
        }

        if (getView() != null) getView().showDpKeys(keyList);
    }

    public void sendDpValue(String dpIdStr, Object values) {
        // No command goes to a virtual device; the view only receives the dp id, as if the device
        // had reported it back.
        if (device.isVirtual()){
            getView().showDpKeys(Arrays.asList(dpIdStr));
            return;
        }

        sendDpValues(dpIdStr, values);
    }

    private void sendDpValues(String dpIdStr, Object values) {
        // This map is built only for the log lines; the controller receives the id and the value
        // separately.
        Map<String,Object> map = new HashMap<>();
        map.put(dpIdStr, values);

        LogUtil.debug("LinkLamp", "LampControllerPresenter sendDpValues dpIdStr: " + dpIdStr + ", values: " + JSONObject.toJSONString(map));
        LogUtil.debug("LinkLampState", "LampMainActivity sendLampDpValues values: " + JSONObject.toJSONString(map));

        deviceModel.sendValueCommand(device, dpIdStr, values, new ControllerDeviceCallBack() {
            @Override
            public void onSuccess(String s) {
                // Success is only logged here; the view is not notified.
                if (getView() == null) return;
                LogUtil.debug("LinkLamp", "LampControllerPresenter sendLampDpValues sendValueSuccess:" + s);
                LogUtil.debug("LinkLampState", "LampControllerPresenter sendLampDpValues sendValueSuccess:" + s);

            }

            @Override
            public void onResult(String code, String content) {
                if (getView() == null) return;
                getView().onResult(code, content);
                LogUtil.debug("LinkLampState", "LampControllerPresenter sendLampDpValues sendValueFail code:" + code + ", error: " + content);

            }

            @Override
            public void onFailure(String s) {
                if (getView() != null) getView().onFailure(s);

            }

            @Override
            public void onPowerStateChange(String power, boolean on) {}

            @Override
            public void onPowerStateFailure(String power, boolean on) {}
        });
    }

    public void queryDpStatus(String dpIdStr) {
        // Sets forceRefresh on the shared manager before asking the device for the current state
        // of this data point.
        LampConfigManager.getInstance().forceRefresh = true;
        deviceModel.sendCommand(device, dpIdStr, new ControllerDeviceCallBack() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onResult(String code, String content) {
                if (getView() == null) return;
                getView().onResult(code, content);
                LogUtil.debug("LinkLampState", "LampControllerPresenter sendLampDpValues sendValueFail code:" + code + ", error: " + content);
            }

            @Override
            public void onFailure(String s) {
                if (getView() != null) getView().onFailure(s);
            }

            @Override
            public void onPowerStateChange(String power, boolean on) {
            }

            @Override
            public void onPowerStateFailure(String power, boolean on) {
            }
        });
    }

    public void connect(){
        // Delegates to refreshDevice, which in LampDeviceModelImpl calls the controller's
        // release().
        deviceModel.refreshDevice(device);
    }

    /**
     *  power controller
     * */
    public void setPower(boolean power){
        // Passed on as setPowerState, which LampDeviceModelImpl maps to the controller's
        // setNotifyEnabled.
        deviceModel.setPowerState(device, power);
    }

    public void switchDevice(Device device){
        // Unbinds the device passed in, which need not be the device this presenter was built
        // with.
        deviceModel.unbindDevice(device);
    }

    private boolean isConnected(){
        return deviceModel.isReady();
    }

    public void startOta(String domain){
        deviceModel.startOta(domain, new LampOtaAndRenameCallBack(){

            @Override
            public void onOtaInfoLoaded(DeviceOtaInfo otaInfo) {
                // The parent callback runs first; the view then gets the OTA info if it is still
                // attached.
                super.onOtaInfoLoaded(otaInfo);
                if (getView() != null) getView().showOtaInfo(otaInfo);
            }
        });
    }

    /**
     * Renames the device to the key reported by its controller when they differ,
     * then stores the device locally and posts the update.
     * */
    public void renameDevice () {
        if (device == null) {
            return;
        }
        final String newName = deviceModel.getDeviceKey(device);
        // No request is sent when the shown name already equals the controller's key.
        if (!device.getShowName().equals(newName)) {
            // The request is bound to the view's lifecycle owner through AutoDispose, so it is
            // disposed along with that lifecycle.
            DeviceApiHelper.renameDevice(device.getMac(), newName)
                    .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // The response arrives asynchronously, so each branch checks that the
                            // view is still attached before using its context.
                            if (!isAttachView()) {
                                return;
                            }
                            device.setShowName(newName);
                            DeviceHelper.saveDevice(getView().getContext(), device);
                            EventBusHelper.post(119, device);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (!isAttachView()) {
                                return;
                            }
                            // On failure the new name is still applied locally, but it is stored
                            // with saveDeviceDomain(…, true, 0) instead of saveDevice. Both
                            // branches post event 119 with the device.
                            device.setShowName(newName);
                            DeviceHelper.saveDeviceDomain(getView().getContext(), device, true, 0);
                            EventBusHelper.post(119, device);
                        }
                    });
        }
    }
}
