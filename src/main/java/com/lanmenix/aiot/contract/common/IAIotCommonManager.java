/*
 * Common device-management contract shared by device-specific contracts such as the clean-robot
 * one, with every operation keyed by a Device. It hands out per-device managers for third-party
 * APIs, sharing, scenes, timers, groups and home status. It also covers identity and state
 * queries, binding and unbinding, discovery and connection, Wi-Fi setup, power, commands and OTA
 * updates. Results come back three ways: synchronous returns for simple state, callbacks for
 * actions, and RxJava Observables for status and OTA information.
 */
package com.lanmenix.aiot.contract.common;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.share.IDeviceShareManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IAIotCommonManager extends IThirdPartyDeviceDelegate {
    /**
     * Each getter returns a manager for the given device, so one contract instance can serve many
     * devices.
     */
    IThirdApiManager getThirdApiManager(Device device);

    IDeviceShareManager getDeviceShareManager(Device device);

    IAIotSceneManager getSceneManager(Device device);

    IDeviceTimerManager getTimerManager(Device device);

    void resetDeviceName(Device device, String name, IResultCallback callback);

    IGroupManager getGroupManager(Device device);

    IHomeStatusManager getHomeStatusManager(Device device);

    String getDeviceId(Device device);

    String getDeviceModel(Device device);

    List<String> getDeviceTags(Device device);

    Map<String, String> getDeviceExtras(Device device);

    boolean isDeviceSupported(Device device);

    boolean isDeviceConnected(Device device);

    boolean isDevicePowerOn(Device device);

    long getDeviceTimestamp(Device device);

    /**
     * Availability is reported asynchronously through the consumer, unlike the synchronous flags
     * above.
     */
    void queryDeviceAvailability(Device device, Consumer<Boolean> callback);

    Observable<String> observeDeviceStatus(Device device);

    void listenStatus(Device device, IStatusCallback callback);

    /**
     * Takes two timestamps and returns nothing, so results must reach callers through some other
     * channel.
     */
    void getAlertMessageList(Device device, long currentTime, long limitTime);

    /**
     * Extra bind arguments go in the untyped varargs. Their meaning and order are set by each
     * implementation.
     */
    void bindDevice(Device device, IBindDeviceCallback callback, Object... objects);

    void bindSceneCity(Device device, String uuid, String name, IAIotSceneCityCallback callback);

    void unbindDevice3(Device device, IUnbindCallback callback);

    void stopBindDevice(Device device);

    /**
     * The boolean return reports whether the update started. Progress and outcome arrive through
     * the OTA callback.
     */
    boolean startOta(Device device, File bin, IOTACallback callback);

    void startDiscoverBleDevice(Device device, IResultCallback.IResultData callback);

    void stopDeviceDiscovery(Device device);

    boolean connectDevice(Device device, IConnectCallback callback);

    /**
     * Like bindDevice, Wi-Fi configuration takes untyped varargs whose layout each implementation
     * defines.
     */
    void configDeviceWifi(Device device, IBindDeviceCallback callback, Object... objects);

    void turnDevicePowerOn(Device device, boolean isPowerOn, IPowerOnStateChangeCallBack callBack);

    /**
     * Redeclares the delegate's command method so that callers of this contract see it directly.
     * getSubManager below returns a subtype chosen by the caller, so a wrong type argument fails
     * only when the result is used.
     */
    @Override
    void sendCommand(Device device, IFeedbackCallback callback, Object... params);

    <T extends IAIotCommonManager> T getSubManager(Device device);

    Observable<DfuFirmwareBeanRes> getDeviceOTAInfo(Device device);

    /**
     * OTA info has two routes: the Observable above for a single query and this registered
     * callback for updates.
     */
    void addOtaInfoCallback(Device device, IDeviceOtaInfoCallback callback);

}
