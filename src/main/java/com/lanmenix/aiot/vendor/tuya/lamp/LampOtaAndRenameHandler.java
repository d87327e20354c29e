/*
 * Handles firmware-info lookup, unbinding, group dismissal and Wi-Fi signal queries for lamps
 * through the Tuya SDK, reporting through OtaAndRenameCallBack or IUnbindCallback. The method
 * names do not match their actions one to one: startGroupOta dismisses the group and startRename
 * requests the device's Wi-Fi signal strength. Unbinding resolves the device through the
 * FamilyManager cache and passes shared devices to TuyaDeviceShareManager.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.ota.IOtaUpgradeAndRename;
import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class LampOtaAndRenameHandler implements IOtaUpgradeAndRename {
    /**
     * Gates startRename: while this is true, no signal request is made.
     */
    private boolean wifiSignalBlocked;

    /**
     * Holds the OTA instance from the latest startOta call; each call replaces it.
     */
    private ITuyaOta tuyaOta;

    private LampOtaAndRenameHandler() {
    }

    private static class SingletonHolder {
        private static LampOtaAndRenameHandler instance = new LampOtaAndRenameHandler();
    }

    public static LampOtaAndRenameHandler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reports only the first upgrade entry, mapping upgrade status to code, upgrade type to
     * timeout and the downloading text to typeDesc; an empty list or an SDK failure gives no
     * callback.
     */
    @Override
    public void startOta(String mac, final OtaAndRenameCallBack callBack) {
        tuyaOta = TuyaHomeSdk.newOTAInstance(mac);
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (null == callBack)
                    return;
                if (null != upgradeInfoBeans && upgradeInfoBeans.size() > 0) {
                    UpgradeInfoBean upgradeInfoBean = upgradeInfoBeans.get(0);
                    DeviceOtaInfo deviceOtaInfo = new DeviceOtaInfo();
                    deviceOtaInfo.setCurrentVersion(upgradeInfoBean.getCurrentVersion());
                    deviceOtaInfo.setVersion(upgradeInfoBean.getVersion());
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

    @Override
    public void unbindDevice(final Device device, IUnbindCallback callback) {
        // The cache is keyed by the device's mac and yields the SDK bean that carries the dev id
        // and the share flag.
        final DeviceBean cacheDeviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // A cached bean with at least a dev id or a mac counts as known; otherwise unbinding is
        // treated as already done.
        if (cacheDeviceBean != null && (!TextUtils.isEmpty(cacheDeviceBean.getDevId()) || !TextUtils.isEmpty(cacheDeviceBean.getMac()))) {
            // isShare is a Boolean, so null is checked for and treated as not shared.
            if (cacheDeviceBean.isShare != null && cacheDeviceBean.isShare) {
                TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
            } else {
                ITuyaDevice tuya = TuyaHomeSdk.newDeviceInstance(cacheDeviceBean.getDevId());
                // If no instance is created, neither callback method is called.
                if (tuya != null) {
                    tuya.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            if (callback != null) {
                                // The failure is logged only when a callback is present.
                                LogUtil.errorAndSave("tuya unbindDevice fail , code = " + code + " , error = " + error, LogPath.tuyaDir);
                                callback.onUnbindFailed(device);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onUnbindSuccess(device);
                            }
                        }
                    });
                }
            }
        } else {
            // Nothing known on the Tuya side: report the device as unbound
            callback.onUnbindSuccess(device);
        }
    }

    /**
     * Dismisses the group; failure goes to onRenameFailed and success goes to onOtaFinished.
     */
    @Override
    public void startGroupOta(long groupId, final OtaAndRenameCallBack callBack) {
        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null != callBack)
                    callBack.onRenameFailed(code, error);
            }

            @Override
            public void onSuccess() {
                if (null != callBack)
                    callBack.onOtaFinished();
            }
        });
    }

    /**
     * Requests the current Wi-Fi signal of the device with this id and passes the rssi string to
     * onOtaSuccess, or the error to onOtaFailed. Nothing happens while wifiSignalBlocked is true
     * or when no device instance is created.
     */
    @Override
    public void startRename(String mac, final OtaAndRenameCallBack callBack) {
        if (!wifiSignalBlocked) {
            ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(mac);
            if (tuyaDevice == null) return;
            tuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String rssi) {
                    if (null != callBack)
                        callBack.onOtaSuccess(rssi);
                }

                @Override
                public void onError(String code, String error) {
                    if (null != callBack)
                        callBack.onOtaFailed(code, error);
                }
            });
        }
    }

}
