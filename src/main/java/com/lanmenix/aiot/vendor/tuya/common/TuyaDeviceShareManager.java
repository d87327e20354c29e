/*
 * Adapts the app's device-sharing interface to the Tuya home SDK's share service. Most operations
 * first look up the Tuya DeviceBean for the app Device through FamilyManager, keyed by the
 * device's MAC. When no bean is found they fail early without calling the SDK. Otherwise they call
 * the SDK asynchronously and relay its outcome to the app callback, converting Tuya beans to app
 * beans where needed. Accepting an invite first makes sure the account has a home, initialising
 * one through TuyaBindOperator when none is recorded.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceSharedUserInfoBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaDeviceShareManager implements IDeviceShareManager {

    /**
     * volatile is required by the double-checked locking in getInstance, so that no thread can see
     * a reference to a partly constructed instance.
     */
    private static volatile TuyaDeviceShareManager instance;

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static TuyaDeviceShareManager getInstance() {
        if (instance == null) {
            synchronized (TuyaDeviceShareManager.class) {
                if (instance == null) {
                    instance = new TuyaDeviceShareManager();
                }
            }
        }
        return instance;
    }


    /**
     * 向用户分享
     */
    @Override
    public void shareToUser(Device basicDevice, String accountCount, ICommonResultCallback<Integer> callback) {
        // Tuya calls need the Tuya devId, so the app device is mapped to its DeviceBean by MAC
        // first; a missing bean is reported as "-1"/"device_bean_error" before any SDK call.
        DeviceBean device = FamilyManager.getInstance().getDeviceById(basicDevice.getMac());
        if (device == null) {
            callback.onError("-1", "device_bean_error");
            return;
        }

        // The current user's phone code is passed along with the target account to inviteShare.
        String phoneCode = FamilyManager.getInstance().getCurrentUser().getPhoneCode();
        // The Integer that inviteShare returns is forwarded unchanged to the caller.
        TuyaHomeSdk.getDeviceShareInstance().inviteShare(device.getDevId(), accountCount, phoneCode, new ITuyaResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                callback.onResult(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }


    /**
     * Despite its name, this accepts the share invite identified by shareId. If the Tuya device
     * manager is absent or its home id is 0, initHome runs first, and the invite is confirmed only
     * once initHome calls back.
     */
    @Override
    public void setSharePermission(Device basicDevice, int shareId, ICommonResultCallback<Integer> callback) {
        TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
        if (deviceManager != null && deviceManager.getHomeId() != 0) {
            confirmInvite(shareId, callback);
        } else {
            TuyaBindOperator.getInstance().initHome(false, false, (Boolean result) -> {
                onBindResult(shareId, callback, result);
            });
        }
    }

    /**
     * The Boolean from initHome is not checked, so the invite is confirmed even when home setup
     * reported false. A failure then reaches the caller only as an error from
     * confirmShareInviteShare.
     */
    private void onBindResult(int shareId, ICommonResultCallback callback, Boolean result) {
        confirmInvite(shareId, callback);
    }


    /**
     * The SDK's success callback carries no value, so the caller receives null on success.
     */
    private void confirmInvite(int shareId, ICommonResultCallback<Integer> callback) {
        TuyaHomeSdk.getDeviceShareInstance().confirmShareInviteShare(shareId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                callback.onResult(null);
            }
        });
    }

    /**
     * The share key is the Tuya devId. When the device is unknown, an empty string is returned and
     * an error is logged instead.
     */
    @Override
    public String getShareKey(Device basicDevice) {
        DeviceBean device = FamilyManager.getInstance().getDeviceById(basicDevice.getMac());
        if (device == null) {
            LogUtil.e("share deviceBean is null", LogPath.tuyaDir);
            return "";
        }
        return device.getDevId();
    }


    /**
     * 查询共享用户列表
     */
    @Override
    public void getSharedUsers(Device basicDevice, ICommonResultCallback<List<DeviceSharedUserInfoBean>> callback) {
        // Uses the same MAC-to-bean lookup and the same early "-1"/"device_bean_error" failure as
        // shareToUser.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(basicDevice.getMac());
        if (deviceBean == null) {
            callback.onError("-1", "device_bean_error");
            return;
        }
        String devId = deviceBean.getDevId();
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // A null or empty SDK result becomes an empty list, so the caller never receives
                // null on success.
                if (result == null || result.size() <= 0) {
                    callback.onResult(new ArrayList<>());
                    return;
                }
                // Each Tuya SharedUserInfoBean is copied field by field into an app bean, keeping
                // the SDK's order.
                List<DeviceSharedUserInfoBean> list = new ArrayList<>();
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    DeviceSharedUserInfoBean bean = new DeviceSharedUserInfoBean();
                    bean.setHomeId(result.get(i).getHomeId());
                    bean.setIconUrl(result.get(i).getIconUrl());
                    bean.setMemeberId(result.get(i).getMemeberId());
                    bean.setMobile(result.get(i).getMobile());
                    bean.setRemarkName(result.get(i).getRemarkName());
                    bean.setUserName(result.get(i).getUserName());
                    list.add(bean);
                }
                callback.onResult(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }



    /**
     * Removes a share that this account received. When the device is unknown, failure is reported
     * synchronously without calling the SDK.
     */
    public void unbindDevice(Device device, IUnbindCallback unbindCallback) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            unbindCallback.onUnbindFailed(device);
            return;
        }
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceBean.getDevId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logToFile("tuya unbindDevice fail , code = " + errorCode + " , error = " + errorMessage + " , device = " + GsonUtil.toJson(device),
                        LogPath.tuyaDir);
                // With no callback, the outcome is only written to the log file.
                if (unbindCallback == null) {
                    return;
                }
                // SDK error "11002" is routed into this listener's own onSuccess, so it is logged
                // and reported as a successful unbind.
                if ("11002".equals(errorCode)) {
                    onSuccess();
                    return;
                }
                unbindCallback.onUnbindFailed(device);
            }

            @Override
            public void onSuccess() {
                LogUtil.logToFile("tuya unbindDevice success , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }
                unbindCallback.onUnbindSuccess(device);
            }
        });
    }

    /**
     * 移除被共享用户
     */
    @Override
    public void removeSharedUser(Device device, long memberId, com.lanmenix.iot.common.callback.IResultCallback callback) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            callback.onFailure("-1", "device_bean_error");
            return;
        }


        // Revokes the access of the member identified by memberId to this device.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(deviceBean.getDevId(), memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // The log text reuses the unbind wording, so entries from this method read as
                // "tuya unbindDevice" in the file.
                LogUtil.logToFile("tuya unbindDevice fail , code = " + errorCode + " , error = " + errorMessage + " , device = " + GsonUtil.toJson(device),
                        LogPath.tuyaDir);
                if (callback == null) {
                    return;
                }
                // As in unbindDevice, error "11002" is passed to onSuccess and reported to the
                // caller as success.
                if ("11002".equals(errorCode)) {
                    onSuccess();
                    return;
                }
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                LogUtil.logToFile("tuya unbindDevice success , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public boolean isShared(Device basicDevice) {
        DeviceBean device = FamilyManager.getInstance().getDeviceById(basicDevice.getMac());
        // Returns false when the device is unknown or its isShare flag is null; otherwise the flag
        // is unboxed.
        return device == null || device.isShare == null ? false : device.isShare;
    }

}
