/*
 * Manages the BLE scale through the Tuya SDK. A single IDevListener, attached to a device by
 * listenStatus, turns SDK callbacks into app event-bus posts, a stored unit preference and BLE
 * reconnect attempts. getScaleSerial returns the cached last weight from preferences. For each mac
 * it also starts a background fetch from the health database until clearFetching runs, and that
 * fetch rewrites the preference and posts event 112. Unbinding clears the stored weight, then
 * either passes shared devices to the share manager or factory-resets the device. The health data
 * center service is started, stopped and fed device lists from the session and device-list hooks.
 */
package com.lanmenix.aiot.vendor.tuya.scaleneo;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.contract.scaleneo.IScaleNeoContract;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.aiot.vendor.tuya.rnpanel.TuyaRNPanelManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.health.HealthDataBase;
import com.tuya.smart.health.HealthDataCenterManager;
import com.tuya.smart.health.bean.HealthDataCenterTypeEnum;
import com.tuya.smart.health.bean.scale.ScaleTrendData;
import com.tuya.smart.health.bean.user.UserInfo;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TuyaAIotScaleNeoManagerImpl extends TuyaBaseManager implements IScaleNeoContract{
    /**
     * Macs whose fetch has been started. It is static, so all instances share it. An entry stays
     * until clearFetching removes it, which onDeviceEntered does, so the next getScaleSerial
     * fetches again.
     */
    public static Set<String> fetchingMacs = new HashSet<>();
    /**
     * Prefix plus mac is the preference key for the last weight, stored as an int.
     */
    public String weightKeyPrefix = "scaleNeo";
    /**
     * Prefix plus mac is the key for the unit string. getScaleSerial treats "lb" as pounds and
     * uses "kg" when the key is missing.
     */
    public String unitKeyPrefix = "scaleNeoUnit";
    /**
     * Multiplies the stored int weight into pounds: 7000 × 0.022048 = 154.336.
     */
    private final float poundsFactor = 0.022048f;
    /**
     * One listener object per manager; listenStatus registers it on each device.
     */
    private IDevListener devListener;

    public TuyaAIotScaleNeoManagerImpl() {

        devListener = new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                LogUtil.e(hashCode()+"---- IDevListener onDpUpdate ScaleNeo, devId = " + devId + " , dpStr = " + dpStr, LogPath.tuyaDir);
                DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(devId);
                if (deviceBean == null) {
                    return;
                }
                String mac = MacUtils.formatMac(deviceBean.getMac());
                // A payload that parses to null is ignored.
                JSONObject jsonObject = JSONObject.parseObject(dpStr);
                if (jsonObject == null) {
                    return;
                }
                Set<String> keySet = jsonObject.keySet();
                // Only payloads without key "1" but with key "11" are used: the value of "11" is
                // saved as this mac's unit and event 112 is posted with the mac. For example,
                // {"11":"lb"} stores "lb", while a payload that also has "1" changes nothing.
                if (!keySet.contains("1")) {
                    if (keySet.contains("11")) {
                        SPUtils.put(LibApp.getContext(), unitKeyPrefix+mac, jsonObject.getString("11"));
                        EventBusHelper.post(112, mac);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                // The device is looked up by uuid, not by id as in onDpUpdate. Event 97 is posted
                // with the local device record only for shared devices.
                DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
                if (deviceBean != null && deviceBean.isShare) {
                    String mac = MacUtils.formatMac(deviceBean.getMac());
                    EventBusHelper.post(97, DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
                }

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                LogUtil.e("---- IDevListener onStatusChanged scaleNeo, devId = " + devId + " , online = " + online, LogPath.tuyaDir);
                DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
                if (deviceBean == null) {
                    LogUtil.e("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                    return;
                }
                LogUtil.e("---- IDevListener onStatusChanged scaleNeo " + online + " " + deviceBean.getIsOnline() + " " + deviceBean.getIsLocalOnline(), LogPath.tuyaDir);
                // The cached bean's mac is normalized and its online flag overwritten before
                // posting. Event 108 is posted when online and 10910 otherwise, with a Device that
                // carries only name and mac.
                deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
                deviceBean.setIsOnline(online);
                Device device = new Device();

                device.setName("realme Smart Scale Neo");
                device.setMac(deviceBean.getMac());
                EventBusHelper.post(online ? 108 : 10910, device);

                // The BLE data cache for this device is cleared whenever the SDK reports it not
                // online locally over BLE.
                if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                    TuyaHomeSdk.getBleManager().clearBleDataCache(Collections.singletonList(devId));
                }

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
                if (deviceBean == null) {
                    LogUtil.e("---- IDevListener deviceBean == null  , return " + devId, LogPath.tuyaDir);
                    return;
                }
                deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
                reportNetworkStatus(deviceBean);
            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        };
        // The SDK is initialized first. hasNoHouseDevice is then posted to the SDK handler, so the
        // health service starts after init and only for a logged-in user.
        CommSdkInit.initTuyaSdk();
        CommSdkInit.sdkHandler.post(TuyaAIotScaleNeoManagerImpl::hasNoHouseDevice);
    }

    private static void hasNoHouseDevice() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            HealthDataCenterManager.getInstance().startService(HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_LOCAL);
        }
    }

    @Override
    public void onBindReset() {
        // Unlike the constructor path, this starts the local health service without a login check.
        HealthDataCenterManager.getInstance().startService(HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_LOCAL);
    }

    @Override
    public void onSessionReset() {
        super.onSessionReset();
        // The health service is stopped after the base session reset.
        HealthDataCenterManager.getInstance().stopService();

    }



    @Override
    public void onDeviceListLoaded(ArrayList<DeviceBean> deviceBeans) {
        super.onDeviceListLoaded(deviceBeans);
        // The freshly loaded device list is also passed to the health manager's blue service
        // listener.
        HealthDataCenterManager.getInstance().setBlueServiceListener(deviceBeans);
    }

    @Override
    public void onDeviceEntered(Activity activity, Device device) {
        super.onDeviceEntered(activity, device);
        // Clearing the fetch mark here makes the next getScaleSerial reload the last weight for
        // this mac.
        clearFetching(device.getMac());
    }

    private void reportNetworkStatus(DeviceBean deviceBean) {
        // The cloud online flag is used when the phone has network, and the local flag otherwise.
        // For example, with no network and local offline, event 10910 is posted and a BLE connect
        // is attempted.
        boolean isOnline = NetworkUtil.isNetworkConnected() ? deviceBean.getIsOnline() : deviceBean.getIsLocalOnline();
        LogUtil.e("---- IDevListener onNetworkStatusChanged scaleNeo, devId = " + deviceBean.getDevId() + " isOnline:" + isOnline, LogPath.tuyaDir);
        Device device = new Device();
        device.setMac(deviceBean.getMac());
        device.setName("realme Smart Scale Neo");
        EventBusHelper.post(isOnline ? 108 : 10910, device);
        if (!isOnline) {
            connectBle(deviceBean.getDevId());
        }
    }

    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        // The mac is used as the lookup id. A device without a dev id gets no listener.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return;
        }
        ITuyaDevice mITuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (mITuyaDevice == null) {
            LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        // Unregistering first means repeated listenStatus calls leave only devListener on the
        // device.
        mITuyaDevice.unRegisterDevListener();
        mITuyaDevice.registerDevListener(devListener);
        LogUtil.e(mITuyaDevice.hashCode()+"---- listenStatus , devId = " + deviceBean.getDevId(), LogPath.tuyaDir);
    }

    @Override
    public void unbindOnly(Device device, IUnbindCallback unbindCallback) {
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindFailed(device);
            }
            return;
        }
        // The first-entry flag and the stored weight are cleared before the base unbind runs,
        // whatever its result. On success a page-close event is posted before the caller is told.
        GdprUtils.setFirstIntoDeviceInfo(device.getMac());
        SPUtils.removeKey(weightKeyPrefix + device.getMac(), false);
        super.unbindOnly(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                TuyaSmartSdk.getEventBus().post(new PageCloseEventModel());
                LogUtil.logToFile("tuya unBindOnly succ , device = " + device.getMac(), LogPath.tuyaDir);
                if (unbindCallback != null) {
                    unbindCallback.onUnbindSuccess(device);
                }
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (unbindCallback != null) {
                    unbindCallback.onUnbindFailed(device);
                }
            }
        });
    }
    /**
     * Connects only when Bluetooth is on and the device is not already online locally over BLE,
     * using one builder with just the dev id.
     */
    private void connectBle(String devId) {
        if (BleHelper.isBluetoothEnabled()) {
            if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                List<BleConnectBuilder> builderList = new ArrayList<>();
                BleConnectBuilder builder = new BleConnectBuilder();
                builder.setDevId(devId);
                builderList.add(builder);
                TuyaHomeSdk.getBleManager().connectBleDevice(builderList);
            }
        }
    }

    @Override
    public IRNPanelManager getPanelManager(Device device) {
        return TuyaRNPanelManager.getInstance();
    }

    @Override
    public void unbindDevice2(Device device, IUnbindCallback unbindCallback) {
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindFailed(device);
            }
            return;
        }
        // As in unbindOnly, the local weight key and first-entry flag are cleared before any SDK
        // call.
        SPUtils.removeKey(weightKeyPrefix + device.getMac(), false);
        GdprUtils.setFirstIntoDeviceInfo(device.getMac());

        // A device missing from the SDK or the family list is reported to the caller as unbound
        // successfully, with no reset.
        ITuyaDevice mITuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (mITuyaDevice == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.logToFile("tuya scaleNeo device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.logToFile("tuya scaleNeo device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }
        // Shared devices are unbound by the share manager instead of a factory reset.
        if (deviceBean.isShare) {
            TuyaDeviceShareManager.getInstance().unbindDevice(device, unbindCallback);
            return;
        }

        // Error code "11002" is routed through onSuccess, and any other error reports failure.
        // Both checks run only when a caller callback exists.
        mITuyaDevice.resetFactory(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.logToFile("tuya unBind resetFactory fail , code = " + errorCode + " , error = " + errorMsg + " , device = " + device.getMac(), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }
                if ("11002".equals(errorCode)) {
                    onSuccess();
                } else {
                    unbindCallback.onUnbindFailed(device);
                }
            }

            @Override
            public void onSuccess() {
                TuyaSmartSdk.getEventBus().post(new PageCloseEventModel());
                LogUtil.logToFile("tuya unBind resetFactory succ , device = " + device.getMac(), LogPath.tuyaDir);
                // After a successful reset, the DeviceBean is saved through FamilyManager before
                // the caller is told.
                FamilyManager.getInstance().saveDevice(deviceBean);
                if (unbindCallback == null) {
                    return;
                }
                unbindCallback.onUnbindSuccess(device);
            }
        });
    }

    @Override
    public String getScaleSerial(Device device) {
        LogUtil.e("ScaleNeo 最后一次体重：getWeightInfo", LogPath.tuyaDir);
        // Only the first call per mac schedules fetchLastWeight on the io thread. The method
        // returns the cached value at once, so an early call can return null or an older weight.
        if (!fetchingMacs.contains(device.getMac())) {
            fetchingMacs.add(device.getMac());
            LogUtil.e("ScaleNeo 最后一次体重：getWeightInfo 1111 ", LogPath.tuyaDir);
            ThreadEnv.io().execute(() -> {
                fetchLastWeight(device);
            });
        }
        // -1 means no weight is stored, so null is returned.
        int weight = SPUtils.get(LibApp.getContext(), weightKeyPrefix + device.getMac(), -1);
        if (weight == -1) {
            return null;
        }
        String unit = SPUtils.get(LibApp.getContext(), unitKeyPrefix + device.getMac(), "kg");
        // Kilograms are weight × 0.01 rounded to two places; pounds go through formatPounds. For
        // example, 7000 with "kg" shows 70 kg.
        return String.format("%s %s", TextUtils.equals(unit, "lb") ? formatPounds(weight) : String.valueOf(FloatUtil.round(weight * 0.01F, 2)), unit);
    }

    private void fetchLastWeight(Device device) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            LogUtil.e("ScaleNeo 最后一次体重：device null return ", LogPath.tuyaDir);
            return;
        }
        String userId = "";
        // Takes the id of a user with userType 1; if several match, the last one wins. With no
        // match, userId stays empty.
        List<UserInfo> userInfos = HealthDataBase.getInstance().getUserDao().loadInfo(deviceBean.getDevId());
        for (UserInfo userInfo : userInfos) {
            if (userInfo.userType == 1) {
                userId = userInfo.id;
            }
        }
        ScaleTrendData data = HealthDataBase.getInstance().getScaleTrendDao().loadData(userId, 0);
        if (data != null) {
            LogUtil.e("ScaleNeo 最后一次体重：" + data.weight, LogPath.tuyaDir);
            // Stores the weight × 100 rounded to an int, so 70.256 becomes 7026.
            SPUtils.put(LibApp.getContext(), weightKeyPrefix + device.getMac(), Math.round(data.weight * 100));
        } else {
            // With no trend data the key is removed, so getScaleSerial then returns null.
            SPUtils.removeKey(weightKeyPrefix + device.getMac(), false);
            LogUtil.e("ScaleNeo 最后一次体重： null ", LogPath.tuyaDir);
        }
        // Posted whether or not data was found, so listeners learn that the fetch ended.
        EventBusHelper.post(112, device.getMac());
    }

    public static void clearFetching(String mac) {
        fetchingMacs.remove(mac);
    }

     // Stored weight is kg x 100; odd tenths of a pound are rounded down to even
     private String formatPounds(int weight) {
         // Trace: 7000 × 0.022048 × 10 = 1543.36, which rounds to 1543. That is odd, so it becomes
         // 1542, giving 154.2.
         int weighttem = Math.round(weight * poundsFactor * 10);
         weighttem = (weighttem & 0x01) == 0x01 ? weighttem - 1 : weighttem;
         return String.valueOf(FloatUtil.round(weighttem * 0.1f, 1) );
     }


    @Override
    public boolean autoConnectDevice(Device device, IConnectCallback connectCallback) {
        // The base result is returned unchanged. The family device list is reloaded after every
        // call.
        boolean firstEnter = super.autoConnectDevice(device, connectCallback);
        FamilyManager.getInstance().loadDevices();
        return firstEnter;
    }
}
