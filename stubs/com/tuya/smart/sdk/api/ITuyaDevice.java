// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();

    /** Every mode lands in the same in-memory device. */
    default void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** orders names the links to try in turn (e.g. "[3 , 1]"); they all reach the same in-memory device. */
    default void publishDps(String dps, String orders, IResultCallback callback) {
        publishDps(dps, callback);
    }

    default void publishCommands(Map<String, Object> commands, IResultCallback callback) {
        publishDps(new JSONObject(commands).toString(), callback);
    }

    default void getDpList(List<String> dpIds, IResultCallback callback) {
        for (String dpId : dpIds) {
            getDp(dpId, null);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** No product here follows the cloud's standard instruction set. */
    default boolean isStandardDevice() {
        return false;
    }

    // Statistics, properties and data queries live in the cloud, which is not reachable.
    default void queryData(String request, IResultCallback callback) {
        if (callback != null) {
            callback.onError("NETWORK_ERROR", "no cloud reachable");
        }
    }

    default void getDataPointStat(DataPointTypeEnum type, long startTime, int count, String dpId, IGetDataPointStatCallback callback) {
        if (callback != null) {
            callback.onError("NETWORK_ERROR", "no cloud reachable");
        }
    }

    default void getDeviceProperty(IPropertyCallback<Map> callback) {
        if (callback != null) {
            callback.onError("NETWORK_ERROR", "no cloud reachable");
        }
    }

    default void saveDeviceProperty(String key, String value, IResultCallback callback) {
        if (callback != null) {
            callback.onError("NETWORK_ERROR", "no cloud reachable");
        }
    }

    // The in-memory cloud raises no device, upgrade or warning events.
    default void registerDeviceListener(IDeviceListener listener) {
    }

    default void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback) {
    }

    default void registerWarnMessageListener(IWarningMsgListener listener) {
    }
}
